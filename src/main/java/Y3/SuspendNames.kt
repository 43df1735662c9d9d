// Bridge: SuspendLambda under its renamed name (Y3.i_2), with create and invokeSuspend under the
// names the compiled lambdas override: e(completion, value) and i(result), result as it is passed
// on the JVM (the value, or Result's failure).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package Y3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Maps SuspendLambda's create and invokeSuspend onto abstract e and i, so subclasses implement
 * only those two. Both overrides are final, so e and i are the only places to change behavior.
 */
abstract class i_2(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion) {
    /**
     * Must return a new continuation for completion that holds value; create casts the result back
     * to Continuation<Unit>.
     */
    abstract fun e(completion: Continuation<Any?>, value: Any?): Continuation<Any?>

    abstract fun i(result: Any?): Any?

    final override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        e(completion as Continuation<Any?>, value) as Continuation<Unit>

    /**
     * result.value is the boxed form. On success i gets the plain value; on error it gets the
     * failure wrapper, not a thrown exception, and has to unwrap it itself.
     */
    final override fun invokeSuspend(result: Result<Any?>): Any? = i(result.value)
}

/**
 * ContinuationImpl under its renamed name (Y3.c_2), with invokeSuspend under the name the hand-written
 * continuations override: i(result), result as it is passed on the JVM.
 */
abstract class c_2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    /**
     * Declared to throw Exception so Java subclasses may throw checked exceptions. A throw from i
     * completes the continuation with that failure.
     */
    @Throws(Exception::class)
    abstract fun i(result: Any?): Any?

    final override fun invokeSuspend(result: Result<Any?>): Any? = i(result.value)
}
