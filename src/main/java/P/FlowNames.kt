// Bridge: kotlinx's ChildCancelledException (internal to the library) under its renamed name P.U_2: the
// cancellation a scoped flow (transformLatest) hands its previous child; [kind] is the merged class's kind.
package P

/**
 * As a CancellationException it ends a coroutine as a normal cancellation rather than a failure;
 * message is the only state it keeps.
 */
class U_2(message: String, @Suppress("UNUSED_PARAMETER") kind: Int) : java.util.concurrent.CancellationException(message)
