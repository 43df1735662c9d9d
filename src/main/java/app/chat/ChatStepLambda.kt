/*
 * Suspending action: kind 0 cancels the view model's generation, and any other kind reloads it.
 */
package app.chat

internal class ChatStepLambda(
    private val kind: Int,
    private val viewModel: ConversationViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (kind == 0) viewModel.cancelGeneration() else viewModel.reload()
    }
}
