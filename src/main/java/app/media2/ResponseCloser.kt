package app.media2

import kotlin.coroutines.CoroutineContext

object ResponseCloser : (Throwable, y4.C_2, CoroutineContext) -> Unit {
  /** Closes the given response; the cause and context are ignored. */
  override fun invoke(cause: Throwable, value: y4.C_2, context: CoroutineContext) {
    // Used as a cancellation handler so an undelivered response is still released.
    value.close()
  }
}
