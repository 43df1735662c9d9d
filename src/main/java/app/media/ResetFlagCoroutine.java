/*
 * A coroutine body that sets one captured Boolean state to false and completes with Unit without
 * suspending. invoke uses e to build a fresh copy bound to the passed continuation, then runs it
 * immediately. Every copy writes to the same captured state.
 */
package app.media;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class ResetFlagCoroutine extends Y3.i_2 implements Function2<Object, Object, Object> {
    public final MutableState $flag;

    public ResetFlagCoroutine(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$flag = mutableState;
    }

    @Override
    public final Continuation e(Continuation completion, Object obj) {
        // Keeps the captured state and swaps in the new completion continuation.
        return new ResetFlagCoroutine(this.$flag, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagCoroutine) e((Continuation) obj2, obj)).i(Unit.INSTANCE);
    }

    @Override
    public final Object i(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        // The write happens on whatever dispatcher runs this coroutine; readers of the state see
        // false from then on.
        this.$flag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
