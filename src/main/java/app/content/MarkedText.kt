/*
 * Pairs a text run with its TextMark; toString prints it under the name Run.
 */
package app.content

data class MarkedText(val text: String, val mark: TextMark) {
    override fun toString(): String = "Run(text=$text, mark=$mark)"
}
