package app.assistant2;

import java.util.List;

/**
 * One class serves many callbacks; actionId picks the effect, so each id must stay paired with a
 * state of the matching type.
 */
public final class StateUpdateAction implements functions.Function0 {
    public final int actionId;
    public final runtime.MutableState state;

    public StateUpdateAction(runtime.MutableState mutableState, int i) {
        actionId = i;
        state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Ids 0, 2, 6 and 7 need a List state; 9 to 10, 19 to 22 and 24 to 26 and the default need
        // a Boolean state; 23 needs a String state. A wrong pairing fails the cast at click time.
        switch (actionId) {
            case 0:
                runtime.MutableState mutableState = state;
                // Storing a fresh copy gives the state a new instance, so observers see a change
                // even when the contents are equal.
                mutableState.setValue(collections.ListOps.copyList((List) mutableState.getValue()));
                return core.Unit.INSTANCE;
            case 1:
                ClearAction clearAction = ClearAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, clearAction);
                return core.Unit.INSTANCE;
            case 2:
                runtime.MutableState mutableState2 = state;
                mutableState2.setValue(collections.ListOps.copyList((List) mutableState2.getValue()));
                return core.Unit.INSTANCE;
            case 3:
                ToggleAction toggleAction = ToggleAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, toggleAction);
                return core.Unit.INSTANCE;
            case 4:
                ResendCodeAction resendCodeAction = ResendCodeAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, resendCodeAction);
                return core.Unit.INSTANCE;
            case 5:
                BoxContentLambda boxContentLambda = BoxContentLambda.INSTANCE;
                com.bumptech.glide.d_2.g(state, boxContentLambda);
                return core.Unit.INSTANCE;
            case 6:
                runtime.MutableState mutableState3 = state;
                mutableState3.setValue(collections.ListOps.copyList((List) mutableState3.getValue()));
                return core.Unit.INSTANCE;
            case 7:
                runtime.MutableState mutableState4 = state;
                mutableState4.setValue(collections.ListOps.copyList((List) mutableState4.getValue()));
                return core.Unit.INSTANCE;
            case 8:
                BoxContentLambda boxContentLambda2 = BoxContentLambda.INSTANCE;
                com.bumptech.glide.d_2.g(state, boxContentLambda2);
                return core.Unit.INSTANCE;
            case 9:
                state.setValue(Boolean.FALSE);
                return core.Unit.INSTANCE;
            case 10:
                state.setValue(Boolean.TRUE);
                return core.Unit.INSTANCE;
            // Ids 12 to 18 go through helpers that take a flag; each true/false pair sets the
            // opposite values of one setting.
            case 11:
                TextMark textMark = TextMark.INSTANCE;
                com.bumptech.glide.d_2.g(state, textMark);
                return core.Unit.INSTANCE;
            case 12:
                com.bumptech.glide.d_2.C(state, true);
                return core.Unit.INSTANCE;
            case 13:
                com.bumptech.glide.d_2.C(state, false);
                return core.Unit.INSTANCE;
            case 14:
                com.bumptech.glide.d_2.D(state, true);
                return core.Unit.INSTANCE;
            case 15:
                com.bumptech.glide.d_2.D(state, false);
                return core.Unit.INSTANCE;
            case 16:
                ToggleAction toggleAction2 = ToggleAction.INSTANCE;
                com.bumptech.glide.d_2.g(state, toggleAction2);
                return core.Unit.INSTANCE;
            case 17:
                com.bumptech.glide.d_2.d(state, true);
                return core.Unit.INSTANCE;
            case 18:
                com.bumptech.glide.d_2.d(state, false);
                return core.Unit.INSTANCE;
            case 19:
                state.setValue(Boolean.FALSE);
                return core.Unit.INSTANCE;
            case 20:
                state.setValue(Boolean.FALSE);
                return core.Unit.INSTANCE;
            case 21:
                state.setValue(Boolean.FALSE);
                return core.Unit.INSTANCE;
            case 22:
                state.setValue(Boolean.FALSE);
                return core.Unit.INSTANCE;
            case 23:
                // Resets a text state to empty.
                state.setValue("");
                return core.Unit.INSTANCE;
            case 24:
                // Toggles the flag; this throws if the state holds null instead of a Boolean.
                runtime.MutableState mutableState5 = state;
                mutableState5.setValue(!((Boolean) mutableState5.getValue()));
                return core.Unit.INSTANCE;
            case 25:
                Boolean bool = Boolean.FALSE;
                state.setValue(bool);
                return core.Unit.INSTANCE;
            case 26:
                Boolean bool2 = Boolean.TRUE;
                state.setValue(bool2);
                return core.Unit.INSTANCE;
            // Any id above 26 falls here and toggles, like id 24.
            default:
                runtime.MutableState mutableState6 = state;
                mutableState6.setValue(!((Boolean) mutableState6.getValue()));
                return core.Unit.INSTANCE;
        }
    }
}
