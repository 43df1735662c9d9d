/*
 * No-argument action that reports a string to onValue in one of two ways, chosen by which. With 0
 * it appends value to the String held in state and reports the result, leaving state itself
 * unchanged: state "ab" with value "c" sends "abc". Any other which first sets the Boolean state
 * to false and then reports value as given.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import app.assistant.AssistantUiKt;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PreferenceValueAction implements Function0 {
    public final Function1 onValue;
    public final MutableState state;
    public final String value;
    public final int which;

    public PreferenceValueAction(Function1 onValue, String value, MutableState state, int which) {
        this.which = which;
        this.onValue = onValue;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        String value = this.value;
        Function1 onValue = this.onValue;
        switch (this.which) {
            case 0:
                onValue.invoke((String) state.getValue() + value);
                break;
            case 1:
                // state is cleared before the callback runs, so onValue already sees it as false.
                state.setValue(Boolean.FALSE);
                onValue.invoke(value);
                break;
            default:
                LinkedHashMap userColorMap = AssistantUiKt.getColorPalette();
                state.setValue(Boolean.FALSE);
                onValue.invoke(value);
                break;
        }
        return unit;
    }
}
