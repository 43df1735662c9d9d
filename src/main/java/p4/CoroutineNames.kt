// Bridge: kotlinx.coroutines types under the renamed names the code calls them by (package p4).
package p4

import kotlinx.coroutines.CoroutineDispatcher

/** CoroutineDispatcher (its context key's safe cast `it as? CoroutineDispatcher`). */
typealias u_2 = CoroutineDispatcher

/** CoroutineScope (the receiver of launched suspend blocks). */
typealias x_2 = kotlinx.coroutines.CoroutineScope

/** Dispatchers, with the background pool that image decoding runs on as `a`. */
object I_2 {
    /**
     * Default is the shared pool sized to the CPU count, with at least two threads, meant for
     * CPU-bound work.
     */
    @JvmField val a: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
}

/** CancellableContinuation (a suspended call's continuation). */
typealias l_2<T> = kotlinx.coroutines.CancellableContinuation<T>

/** resumeWith, given the raw result: a value, or the failure Result's createFailure made (com.bumptech.glide.c_2.F). */
fun <T> l_2<T>.s(result: Any?) {
    // A throw from c_2.h0 marks the result as a failure and supplies the exception that is
    // resumed; a normal return means the result itself is resumed.
    val failure = runCatching { com.bumptech.glide.c_2.h0(result) }.exceptionOrNull()
    // The cast to T is unchecked, so a value of the wrong type surfaces only where the caller
    // reads it.
    @Suppress("UNCHECKED_CAST")
    resumeWith(if (failure != null) Result.failure(failure) else Result.success(result as T))
}
