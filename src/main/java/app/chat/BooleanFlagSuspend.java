/*
 * Suspend lambda of two arguments that returns the Boolean it is given. invoke casts the first
 * argument, and create copies it into Z$0 of a fresh instance bound to the continuation.
 * invokeSuspend then returns that field without suspending, so an input of true yields true.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BooleanFlagSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend returns this value.
     */
    public boolean Z$0;

    @Override
    public final Continuation create(Object object0, Continuation continuation) {
        BooleanFlagSuspend lambda = new BooleanFlagSuspend(2, continuation);
        lambda.Z$0 = (Boolean) object0;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(object0);
        return this.Z$0;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        Boolean value = (Boolean) object0;
        // Unboxing throws NullPointerException if the first argument is null, before any instance
        // is built.
        value.booleanValue();
        // Each call creates its own instance, so separate invocations never share Z$0.
        return ((BooleanFlagSuspend) this.create(value, (Continuation) object1)).invokeSuspend(Unit.INSTANCE);
    }

    public BooleanFlagSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
