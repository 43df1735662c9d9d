/*
 * Wraps reply text as a ReplyResult, printed as Text(text=...).
 */
package app.chat

data class TextResult(val text: String) : ReplyResult {
    override fun toString(): String = "Text(text=$text)"
}
