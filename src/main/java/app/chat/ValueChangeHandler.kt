/*
 * Sets the session's locked flag when the pair holds a positive number and non-empty text equal to
 * its conversationId.
 */
package app.chat

internal class ValueChangeHandler(
    private val cached: Pair<*, *>,
    private val viewModel: ChatSession
) {
    fun handle() {
        if ((cached.first as Number).toInt() > 0 && (cached.second as CharSequence).length > 0 && cached.second == viewModel.conversationId) viewModel.locked = true
    }
}
