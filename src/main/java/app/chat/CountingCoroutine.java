/*
 * Reports a one-based position and a total to a two-argument callback from inside a coroutine,
 * then completes with Unit. create copies the delegate, index and limit into a new instance, and
 * invoke runs that copy's invokeSuspend once. The body has no suspension point.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CountingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 delegate;
    public final int index;
    public final int limit;

    public CountingCoroutine(Function2 delegate, int index, int limit, Continuation $completion) {
        super(2, $completion);
        this.delegate = delegate;
        this.index = index;
        this.limit = limit;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        CountingCoroutine countingCoroutine = new CountingCoroutine(delegate, index, limit, $completion);
        return countingCoroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons wrapSuspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0($result);
        // index is zero-based, but the callback receives a one-based value. For example, index 0
        // with limit 5 reports (1, 5), and index 4 reports (5, 5).
        int token = index + 1;
        Integer current = Boxing.boxInt(token);
        Integer total = Boxing.boxInt(limit);
        // The delegate's return value is ignored; it runs on whichever thread executes this
        // coroutine.
        delegate.invoke(current, total);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CountingCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
