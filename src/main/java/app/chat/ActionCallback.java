/*
 * Bundles the arguments of one of three composable calls so that invoke can replay the chosen call
 * once it is handed a Composer. Each constructor fixes kind and stores its arguments in the shared
 * untyped fields value, callback and action, whose real types depend on kind. invoke switches on
 * kind and casts those fields back before the call. All three branches return the same S3.o_2.a
 * value, which is typed here as kotlin.Unit.
 */
package app.chat;

import app.assistant.AssistantUiKt;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ActionCallback implements g4.e_2 {
    /**
     * Only the constructors set this, to 0, 1 or 2. It decides which casts in invoke are valid, so
     * a field stored under one kind must never be read as if it belonged to another.
     */
    public final int kind;
    public final Object value;
    public final Object callback;
    public final Object action;
    public final boolean enabled;
    /**
     * In kind 0, flags is a plain argument to ModelItem and mode feeds the changed value. In kinds
     * 1 and 2 the roles are swapped: flags feeds changed and mode is passed as the last argument.
     */
    public final int flags;
    public final int mode;

    /**
     * Kind 2: callback is a androidx.compose.ui.Modifier and action an androidx.compose.ui.graphics.vector.ImageVector, both passed to r.s_2.a.
     */
    public ActionCallback(String value, androidx.compose.ui.Modifier callback, androidx.compose.ui.graphics.vector.ImageVector action, boolean enabled, int flags, int mode) {
        this.kind = 2;
        this.value = value;
        this.callback = callback;
        this.action = action;
        this.enabled = enabled;
        this.flags = flags;
        this.mode = mode;
    }

    /**
     * Kind 1: action holds the list and callback a one-argument kotlin.jvm.functions.Function1, for
     * AssistantUi.selectorField.
     */
    public ActionCallback(String value, ArrayList action, kotlin.jvm.functions.Function1 callback, boolean enabled, int flags, int mode) {
        this.kind = 1;
        this.value = value;
        this.action = action;
        this.callback = callback;
        this.enabled = enabled;
        this.flags = flags;
        this.mode = mode;
    }

    /**
     * Kind 0: action is a no-argument kotlin.jvm.functions.Function0 and callback a androidx.compose.ui.Modifier, for AnswerMessage.ModelItem.
     */
    public ActionCallback(JSONObject value, int flags, boolean enabled, kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier callback, int mode) {
        this.kind = 0;
        this.value = value;
        this.flags = flags;
        this.enabled = enabled;
        this.action = action;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        kotlin.Unit unitObj = S3.o_2.a;

        // The default branch serves kind 2, the only other value a constructor sets.
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) flagsObj).intValue();

                // Bit 1 is ORed into mode before P.d_2.b0, so a stored mode of 6 goes through as
                // 7, and a mode of 1 stays 1.
                int changed = P.d_2.b0(mode | 1);
                kotlin.jvm.functions.Function0 cbAction = (kotlin.jvm.functions.Function0) action;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) callback;

                AssistantUtils.ModelItem((JSONObject) value, flags, enabled, cbAction, modifier, composer, changed);
                break;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) flagsObj).intValue();

                // Here flags, not mode, feeds the changed value: flags 4 goes through as 5, while
                // mode reaches selectorField unchanged.
                int changed = P.d_2.b0(flags | 1);
                String strValue = (String) value;
                ArrayList list = (ArrayList) action;
                kotlin.jvm.functions.Function1 cbCallback = (kotlin.jvm.functions.Function1) callback;
                boolean isEnabled = enabled;
                int mode = this.mode;

                AssistantUiKt.selectorField(strValue, list, cbCallback, isEnabled, composer, changed, mode);
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) flagsObj).intValue();

                int changed = P.d_2.b0(flags | 1);
                String strValue = (String) value;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) callback;
                androidx.compose.ui.graphics.vector.ImageVector iconStyle = (androidx.compose.ui.graphics.vector.ImageVector) action;
                boolean isEnabled = enabled;
                int mode = this.mode;

                r.s_2.a(strValue, modifier, iconStyle, isEnabled, composer, changed, mode);
                break;
            }
        }
        return unitObj;
    }
}
