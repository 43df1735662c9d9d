/*
 * Draws one of nine single-line form fields, with classId choosing the field and deciding how the
 * three captured states are read. Cases 1, 2, 5, 6, 7 and the default treat $email$delegate as a
 * Map and read one string key, using the empty string when the key is missing. Cases 0 and 4 read
 * it as a plain String. Each drawing case remembers an onValueChange callback, a PhoneDigitsFilter
 * in case 0 or a FieldUpdater with a case-specific tag elsewhere, and passes it to
 * TextFieldComponents.FormTextField. The enabled flag is the negation of UiHelpers.isTrue on one
 * of the states. Case 3 draws nothing itself and nests the case-2 field inside
 * ModelPickerComponents.ContentSlot.
 */
package app.auth;

import androidx.compose.foundation.text.KeyboardOptions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import app.ui.helpers.ModelPickerComponents;
import app.ui.helpers.TextFieldComponents;

import app.ui.helpers.UiHelpers;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FieldContent implements Function2 {
    // Selects which form field invoke renders.
    public final int classId;
    /**
     * Holds a String in cases 0 and 4 and a Map in the other drawing cases. If its shape does not
     * match the chosen classId, the cast throws ClassCastException.
     */
    public final MutableState $email$delegate;
    /**
     * Its role depends on the case. It is the label checked in case 0, the disabling flag in cases
     * 2 and 4, and the companion state given to FieldUpdater in case 1, cases 5 to 7 and the
     * default.
     */
    public final MutableState $typingBuffer$delegate;
    /**
     * Works as the counterpart of $typingBuffer$delegate. It disables the field in cases 0, 1, 5
     * to 7 and the default, and it is handed to FieldUpdater in cases 2 and 4.
     */
    public final MutableState $typingTimer$delegate;

    public FieldContent(MutableState email, MutableState typingBuffer, MutableState typingTimer, int classId) {
        this.classId = classId;
        this.$email$delegate = email;
        this.$typingBuffer$delegate = typingBuffer;
        this.$typingTimer$delegate = typingTimer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // Each case repeats this check: when the low two bits of the changed flags equal 2
                // and the composer may skip, the body is skipped and the last output is kept.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    String str = (String) email.getValue();
                    KeyboardOptions keyboardOptions = E.KeyboardNamesKt.k0_2(0, 4, 0, 123);
                    MutableState typingTimer = this.$typingTimer$delegate;
                    boolean enabled = !UiHelpers.isTrue(typingTimer);
                    MutableState typingBuffer = this.$typingBuffer$delegate;
                    String label = (String) typingBuffer.getValue();
                    // isPhone is true only when a label exists and o4.k_2.A0 accepts it against
                    // the fixed Persian word. It goes into FormTextField's seventh argument, so a
                    // null label always leaves it false.
                    boolean isPhone = label != null && o4.k_2.A0(label, "شماره", false);
                    Modifier modifier = androidx.compose.foundation.layout.d_2.c(Modifier.Companion, 1.0f);
                    composer.startReplaceGroup(648202114);
                    // The keys are the text state and the label state, joined with | so both
                    // changed calls always run. A change to either, or a slot still holding
                    // P.m_2.a, rebuilds PhoneDigitsFilter variant 0.
                    boolean changed = composer.changed(email) | composer.changed(typingBuffer);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        rememberedValue = new PhoneDigitsFilter(typingTimer, email, typingBuffer, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    // A placeholder hint written in Persian digits fills the fourth argument, and
                    // a T0.g_2 built with 6 fills the twenty-first. The first mask is 3456 rather
                    // than 0 because more leading arguments are given here than in the other
                    // cases.
                    TextFieldComponents.FormTextField(str, onValueChange, modifier, "۰۹۱۲۱۲۳۴۵۶۷", enabled, false, isPhone, false, 0, 0, null, null, keyboardOptions, null, null, null, false, null, 0.0f, null, new T0.g_2(6), null, composer, 3456, 384, 0, 3141536);
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    // A missing key gives null, which is replaced by the empty string so
                    // FormTextField always gets a non-null value. If the state held null instead
                    // of a Map, get would throw NullPointerException.
                    String str = (String) ((Map) email.getValue()).get("fullName");
                    if (str == null) {
                        str = "";
                    }
                    composer.startReplaceGroup(1455250849);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        // Only the map state is a key, so the remembered FieldUpdater variant 6
                        // keeps its captured $typingBuffer$delegate until the map state instance
                        // changes or the slot is empty.
                        rememberedValue = new FieldUpdater(email, this.$typingBuffer$delegate, 6);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    // No keyboard options or placeholder are given here. The field is enabled only
                    // while $typingTimer$delegate does not read true.
                    TextFieldComponents.FormTextField(str, onValueChange, null, null, !UiHelpers.isTrue(this.$typingTimer$delegate), false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null, null, null, composer, 0, 0, 0, 4194284);
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    String str = (String) ((Map) email.getValue()).get("email");
                    if (str == null) {
                        str = "";
                    }
                    // Unlike case 1, the disabling flag here comes from $typingBuffer$delegate,
                    // and $typingTimer$delegate is the companion passed to FieldUpdater variant 7.
                    // Swapping the two changes which state locks this field.
                    KeyboardOptions keyboardOptions = E.KeyboardNamesKt.k0_2(0, 6, 0, 123);
                    boolean enabled = !UiHelpers.isTrue(this.$typingBuffer$delegate);
                    composer.startReplaceGroup(835107165);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        rememberedValue = new FieldUpdater(email, this.$typingTimer$delegate, 7);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    TextFieldComponents.FormTextField(str, onValueChange, null, null, enabled, false, false, false, 0, 0, null, null, keyboardOptions, null, null, null, false, null, 0.0f, null, null, null, composer, 0, 384, 0, 4190188);
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Builds a new FieldContent with classId 2 and the same three states in the
                    // same order, passes it through X.f_2.b with a fixed key, and hands the result
                    // to ContentSlot. As a result this case shows the "email" field inside that
                    // slot.
                    ModelPickerComponents.ContentSlot(X.f_2.b(24852011, new FieldContent(this.$email$delegate, this.$typingBuffer$delegate, this.$typingTimer$delegate, 2), composer), composer, 6);
                }
                return unit;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    // Case 4 reads $email$delegate as a plain String, not a Map. It pairs
                    // FieldUpdater variant 8 with $typingTimer$delegate and is disabled by
                    // $typingBuffer$delegate, like case 2.
                    String str = (String) email.getValue();
                    boolean enabled = !UiHelpers.isTrue(this.$typingBuffer$delegate);
                    composer.startReplaceGroup(1455278613);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        rememberedValue = new FieldUpdater(email, this.$typingTimer$delegate, 8);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    // Placeholder text in Persian digits goes in the fourth slot. The first mask
                    // is 3072 here, compared with 0 in the cases that leave that slot null.
                    TextFieldComponents.FormTextField(str, onValueChange, null, "۱۳۷۰/۰۱/۰۱", enabled, false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null, null, null, composer, 3072, 0, 0, 4194276);
                }
                return unit;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    // Cases 5, 6, 7 and the default share one shape. Each reads one Map key
                    // (province, city, occupation or referralSource), falls back to empty,
                    // remembers a FieldUpdater tagged 10 to 13 with $typingBuffer$delegate, and is
                    // disabled through $typingTimer$delegate.
                    String str = (String) ((Map) email.getValue()).get("province");
                    if (str == null) {
                        str = "";
                    }
                    composer.startReplaceGroup(1455318785);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        // Besides the map key, the tag is the only thing that separates this
                        // FieldUpdater from cases 6, 7 and the default, which use 11, 12 and 13.
                        rememberedValue = new FieldUpdater(email, this.$typingBuffer$delegate, 10);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    TextFieldComponents.FormTextField(str, onValueChange, null, null, !UiHelpers.isTrue(this.$typingTimer$delegate), false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null, null, null, composer, 0, 0, 0, 4194284);
                }
                return unit;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    String str = (String) ((Map) email.getValue()).get("city");
                    if (str == null) {
                        str = "";
                    }
                    composer.startReplaceGroup(1455327837);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        rememberedValue = new FieldUpdater(email, this.$typingBuffer$delegate, 11);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    TextFieldComponents.FormTextField(str, onValueChange, null, null, !UiHelpers.isTrue(this.$typingTimer$delegate), false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null, null, null, composer, 0, 0, 0, 4194284);
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    String str = (String) ((Map) email.getValue()).get("occupation");
                    if (str == null) {
                        str = "";
                    }
                    composer.startReplaceGroup(1455336963);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        rememberedValue = new FieldUpdater(email, this.$typingBuffer$delegate, 12);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    TextFieldComponents.FormTextField(str, onValueChange, null, null, !UiHelpers.isTrue(this.$typingTimer$delegate), false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null, null, null, composer, 0, 0, 0, 4194284);
                }
                return unit;
            }
            // Any classId of 8 or more, or a negative one, ends up here and edits the
            // referralSource key.
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState email = this.$email$delegate;
                    String str = (String) ((Map) email.getValue()).get("referralSource");
                    if (str == null) {
                        str = "";
                    }
                    composer.startReplaceGroup(1455346951);
                    boolean changed = composer.changed(email);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == P.m_2.a) {
                        rememberedValue = new FieldUpdater(email, this.$typingBuffer$delegate, 13);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onValueChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    TextFieldComponents.FormTextField(str, onValueChange, null, null, !UiHelpers.isTrue(this.$typingTimer$delegate), false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null, null, null, composer, 0, 0, 0, 4194284);
                }
                return unit;
            }
        }
    }
}
