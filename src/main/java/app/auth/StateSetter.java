/*
 * A zero-argument callback that writes fixed values into two captured states, with classId
 * choosing which values. Case 0 sets $field$delegate to the string "code" and sets the other state
 * to null. Cases 1 and 2 set the first to true and the second to false. Case 6 either clears a
 * true flag or drops the last element of a list. Every other value sets the first state to false
 * and the second to true.
 */
package app.auth;

import androidx.compose.runtime.MutableState;

import app.assistant.AssistantUiKt;

import app.chat.VoiceComposablesKtKt;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetter implements Function0<Unit> {
    // Selects which state update invoke performs.
    public final int classId;
    /**
     * Holds a String in case 0 and a Boolean in the other cases. Case 6 casts its value to
     * Boolean, so a null value there throws.
     */
    public final MutableState $field$delegate;
    /**
     * Receives null, a Boolean or, in case 6, a List that is replaced by a shorter copy.
     */
    public final MutableState $focusedField$delegate;

    public StateSetter(MutableState field, MutableState focusedField, int classId) {
        this.classId = classId;
        this.$field$delegate = field;
        this.$focusedField$delegate = focusedField;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState focusedField = this.$focusedField$delegate;
        MutableState field = this.$field$delegate;
        switch (this.classId) {
            case 0:
                field.setValue("code");
                focusedField.setValue(null);
                return unit;
            case 1:
                kotlin.text.Regex regex = VoiceComposablesKtKt.getSentenceEndRegex();
                field.setValue(Boolean.TRUE);
                focusedField.setValue(Boolean.FALSE);
                return unit;
            case 2:
                kotlin.text.Regex regex2 = VoiceComposablesKtKt.getSentenceEndRegex();
                field.setValue(Boolean.TRUE);
                focusedField.setValue(Boolean.FALSE);
                return unit;
            case 3:
                LinkedHashMap palette = AssistantUiKt.getColorPalette();
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
            case 4:
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
            case 5:
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
            case 6:
                // If the flag is true, only the flag is cleared. Otherwise the list is replaced by
                // dropLast with 1, so [a, b, c] becomes [a, b] and an empty list stays empty.
                if (((Boolean) field.getValue()).booleanValue()) {
                    field.setValue(Boolean.FALSE);
                } else {
                    focusedField.setValue(kotlin.collections.CollectionsKt.dropLast((List) focusedField.getValue(), 1));
                }
                return unit;
            case 7:
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
            case 8:
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
            case 9:
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
            default:
                field.setValue(Boolean.FALSE);
                focusedField.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
