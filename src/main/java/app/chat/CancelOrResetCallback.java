/*
 * One-argument callback whose which selects one of three actions on target: reset a SpeechPlayer's
 * media player, store a Boolean argument into a Ref.BooleanRef, or cancel an OkHttp call.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class CancelOrResetCallback implements Function1 {
    public final int which;
    public Object target;

    /**
     * The no-argument form uses the BooleanRef branch with a null target, so invoke only unboxes
     * its argument and writes nothing until target is assigned.
     */
    public CancelOrResetCallback() {
        this.which = 1;
    }

    public CancelOrResetCallback(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.which) {
            case 0: {
                SpeechPlayer speechPlayer = (SpeechPlayer) this.target;
                try {
                    speechPlayer.mediaPlayer.reset();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean value = (Boolean) argument;
                Ref.BooleanRef holder = (Ref.BooleanRef) this.target;
                if (holder != null) {
                    holder.element = value;
                }
                return Unit.INSTANCE;
            }
            default: {
                ((okhttp3.Call) this.target).cancel();
                return Unit.INSTANCE;
            }
        }
    }
}
