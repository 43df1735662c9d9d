/*
 * Wraps a failure message as a ReplyResult, printed as Failed(message=...).
 */
package app.chat

data class FailedResult(val message: String) : ReplyResult {
    override fun toString(): String = "Failed(message=$message)"
}
