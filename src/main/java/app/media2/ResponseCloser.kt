package app.media2

import kotlin.coroutines.CoroutineContext

object ResponseCloser : (Throwable, okhttp3.Response, CoroutineContext) -> Unit {
  /** Closes the given response; the cause and context are ignored. */
  override fun invoke(cause: Throwable, value: okhttp3.Response, context: CoroutineContext) {
    // Used as a cancellation handler so an undelivered response is still released.
    value.close()
  }
}
