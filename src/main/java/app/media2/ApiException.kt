package app.media2

import java.io.IOException

/**
 * An error answer of the service: [code] is the Connect code (`not_found`, `unauthenticated`, …), [reason]
 * the ErrorInfo reason and [retryAfter] the number that ErrorInfo carries, as parseApiError reads them.
 */
class ApiException(val code: String, override val message: String, val reason: String = "", val retryAfter: Long = 0L) : IOException(message) {
    /** The code in the form of the status names, such as `FAILED_PRECONDITION`. */
    val status: String get() = code.uppercase()
}
