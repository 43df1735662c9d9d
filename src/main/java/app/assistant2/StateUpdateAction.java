/*
 * One zero-argument action type covering many small updates to a single MutableState, chosen by
 * actionId. The cases fall into groups: copy the held collection into a fresh mutable list, pass a
 * singleton to d_2.g, call C, D or d with true or false, set a fixed Boolean or an empty string,
 * or flip a Boolean. Every case returns Unit.
 */
package app.assistant2;

import java.util.List;

public final class StateUpdateAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int actionId;
    public final androidx.compose.runtime.MutableState state;

    /**
     * actionId is fixed per instance, so a given instance always performs the same update.
     */
    public StateUpdateAction(androidx.compose.runtime.MutableState mutableState, int i) {
        actionId = i;
        state = mutableState;
    }

    @Override
    public final kotlin.Unit invoke() {
        // An id outside 0 to 26 takes the default branch, which flips a Boolean just like id 24.
        // For example, id 40 on a true state leaves it false.
        switch (actionId) {
            case 0:
                androidx.compose.runtime.MutableState mutableState = state;
                // Replaces the value with a new mutable list holding the same elements in the same
                // order. The state must hold a Collection, or the cast throws ClassCastException.
                // Ids 2, 6 and 7 do the same.
                mutableState.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) mutableState.getValue()));
                return kotlin.Unit.INSTANCE;
            case 1:
                ClearAction clearAction = ClearAction.INSTANCE;
                // Ids 1, 3, 4, 5, 8, 11 and 16 each pass the state together with a singleton
                // object to d_2.g.
                com.bumptech.glide.d_2.g(state, clearAction);
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.MutableState mutableState2 = state;
                mutableState2.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) mutableState2.getValue()));
                return kotlin.Unit.INSTANCE;
            case 3:
                ToggleAction toggleAction = ToggleAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, toggleAction);
                return kotlin.Unit.INSTANCE;
            case 4:
                ResendCodeAction resendCodeAction = ResendCodeAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, resendCodeAction);
                return kotlin.Unit.INSTANCE;
            case 5:
                BoxContentLambda boxContentLambda = BoxContentLambda.INSTANCE;
                com.bumptech.glide.d_2.g(state, boxContentLambda);
                return kotlin.Unit.INSTANCE;
            case 6:
                androidx.compose.runtime.MutableState mutableState3 = state;
                mutableState3.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) mutableState3.getValue()));
                return kotlin.Unit.INSTANCE;
            case 7:
                androidx.compose.runtime.MutableState mutableState4 = state;
                mutableState4.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) mutableState4.getValue()));
                return kotlin.Unit.INSTANCE;
            case 8:
                BoxContentLambda boxContentLambda2 = BoxContentLambda.INSTANCE;
                com.bumptech.glide.d_2.g(state, boxContentLambda2);
                return kotlin.Unit.INSTANCE;
            case 9:
                // Ids 9, 19 to 22 and 25 set false, and ids 10 and 26 set true. These cases
                // overwrite whatever the state held, even a non-Boolean.
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 10:
                state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 11:
                TextMark textMark = TextMark.INSTANCE;
                com.bumptech.glide.d_2.g(state, textMark);
                return kotlin.Unit.INSTANCE;
            case 12:
                // Ids 12 to 15, 17 and 18 come in pairs: C, D and d, each called first with true
                // and then with false.
                com.bumptech.glide.d_2.C(state, true);
                return kotlin.Unit.INSTANCE;
            case 13:
                com.bumptech.glide.d_2.C(state, false);
                return kotlin.Unit.INSTANCE;
            case 14:
                com.bumptech.glide.d_2.D(state, true);
                return kotlin.Unit.INSTANCE;
            case 15:
                com.bumptech.glide.d_2.D(state, false);
                return kotlin.Unit.INSTANCE;
            case 16:
                ToggleAction toggleAction2 = ToggleAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, toggleAction2);
                return kotlin.Unit.INSTANCE;
            case 17:
                com.bumptech.glide.d_2.d(state, true);
                return kotlin.Unit.INSTANCE;
            case 18:
                com.bumptech.glide.d_2.d(state, false);
                return kotlin.Unit.INSTANCE;
            case 19:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 20:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 21:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 22:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 23:
                // Id 23 stores an empty String, so afterwards the state holds text rather than a
                // Boolean or a list.
                state.setValue("");
                return kotlin.Unit.INSTANCE;
            case 24:
                androidx.compose.runtime.MutableState mutableState5 = state;
                // Reads, negates and writes back, so true becomes false and false becomes true. A
                // null value throws NullPointerException on unboxing, and a non-Boolean value
                // throws ClassCastException.
                mutableState5.setValue(!((Boolean) mutableState5.getValue()));
                return kotlin.Unit.INSTANCE;
            case 25:
                Boolean bool = Boolean.FALSE;
                state.setValue(bool);
                return kotlin.Unit.INSTANCE;
            case 26:
                Boolean bool2 = Boolean.TRUE;
                state.setValue(bool2);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableState mutableState6 = state;
                mutableState6.setValue(!((Boolean) mutableState6.getValue()));
                return kotlin.Unit.INSTANCE;
        }
    }
}
