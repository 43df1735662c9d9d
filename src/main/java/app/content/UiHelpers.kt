package app.content

import androidx.compose.runtime.Composable
import app.chat.AssistantUtils
import app.media2.RpcClient

/** Kit pieces under the name the chat's compiled sections call them by (chatInputSection). */
object UiHelpers {
    /**
     * The input bar's round button (AssistantUtils.showChatBubble): while [processing] it shows the stop
     * square and a click cancels ([onCancel]); otherwise a click submits ([onSubmit]). [client], the
     * service the bar works on, is not read by the button.
     */
    @Composable
    fun ChatInputBar(client: RpcClient, processing: Boolean, onSubmit: () -> Unit, onCancel: () -> Unit) =
        AssistantUtils.showChatBubble(processing, false, true, onSubmit, onCancel)
}
