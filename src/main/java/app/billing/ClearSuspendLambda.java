/*
 * Coroutine body that moves a string from one MutableState to another: when source holds a
 * non-empty string, destination receives it and source is reset to "". It never suspends, so
 * invoke finishes the whole move in one call.
 */
package app.billing;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState source;
    public final MutableState destination;

    public ClearSuspendLambda(MutableState source, MutableState destination, Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.destination = destination;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearSuspendLambda(this.source, this.destination, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        MutableState mutableState = this.source;
        // An empty source is left alone and destination keeps its old value; the value is cast to
        // CharSequence, so a null in source throws here.
        if (((CharSequence) mutableState.getValue()).length() > 0) {
            // Copy before clearing: with the two writes swapped, destination would receive the
            // empty string.
            this.destination.setValue(mutableState.getValue());
            mutableState.setValue("");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create with the same two states and runs its body
        // once with Unit.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ClearSuspendLambda clearSuspendLambda = (ClearSuspendLambda) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearSuspendLambda.invokeSuspend(unit);
        return unit;
    }
}
