/*
 * A coroutine body that sets the captured string state to the empty string and finishes without
 * ever suspending.
 */
package app.auth;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearValueLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $value$delegate;

    public ClearValueLambda(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$value$delegate = mutableState;
    }

    /**
     * Makes a fresh instance that shares the same state object, because each coroutine start needs
     * its own lambda object.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearValueLambda(this.$value$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        this.$value$delegate.setValue("");
        return Unit.INSTANCE;
    }

    /**
     * Builds a new instance through create and runs invokeSuspend on it once with Unit. Since the
     * body never suspends, the state is already empty when invoke returns Unit.
     */
    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        ClearValueLambda clearValueLambda = (ClearValueLambda) create(coroutineScope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        clearValueLambda.invokeSuspend(unit);
        return unit;
    }
}
