package app.billing;

import async.CoroutineScope;
import core.Unit;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import runtime.MutableState;
import suspending.SuspendLambda;

/**
 * Moves a non-empty string from source to destination, then empties source.
 */
public final class ClearSuspendLambda extends SuspendLambda implements Function2 {
    public final MutableState source;
    public final MutableState destination;

    public ClearSuspendLambda(MutableState source, MutableState destination, Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.destination = destination;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ClearSuspendLambda(this.source, this.destination, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        MutableState mutableState = this.source;
        // The source value must be a CharSequence. When the string is empty, neither state
        // changes.
        if (((CharSequence) mutableState.getValue()).length() > 0) {
            // Destination is written before source is cleared, so an observer never sees the value
            // missing from both.
            this.destination.setValue(mutableState.getValue());
            mutableState.setValue("");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ClearSuspendLambda clearSuspendLambda = (ClearSuspendLambda) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so Unit is returned directly.
        clearSuspendLambda.invokeSuspend(unit);
        return unit;
    }
}
