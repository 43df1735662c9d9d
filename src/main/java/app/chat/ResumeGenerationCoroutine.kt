package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Suspending action for the chat screen, picked by variant: 0 sends or reloads the conversation,
 * any other value resumes or retries a stream.
 */
internal class ResumeGenerationCoroutine(
    private val variant: Int,
    private val viewModel: ChatSession,
    private val configState: MutableState<String>,
    private val nextStep: ((Any?) -> Unit)?,
    private val streamEnabledState: MutableState<Boolean>,
    private val sessionState: MutableState<Any?>,
    private val draftState: MutableState<String>,
    private val pendingState: MutableState<String>,
    private val flagState: IntState,
    private val errorState: MutableState<String>,
) {

    suspend operator fun invoke() {
        if (variant == 0) {
            // A stored request is sent only while no conversation id exists; once an id is set the
            // conversation is loaded instead.
            if (viewModel.getConversationId().isEmpty()) {
                if (configState.value.isNotEmpty()) {
                    // JSONObject throws on malformed text, so configState must hold a whole JSON
                    // object whenever it is non-empty.
                    val sendRequest = JSONObject(configState.value)
                    val streamEnabled = streamEnabledState.value
                    AssistantUtils.sendMessage(
                        viewModel,
                        configState,
                        streamEnabledState,
                        sessionState,
                        flagState,
                        nextStep,
                        draftState,
                        pendingState,
                        errorState,
                        sendRequest,
                        streamEnabled,
                    )
                    // Returning here skips loadConversation and the clearing of configState below.
                    return
                }
            }

            viewModel.loadConversation()
            // The stored request text is kept while a draft remains so it can be sent again.
            if (!viewModel.hasDraft()) {
                configState.value = ""
            }
        } else {
            val streamHandler = ChatInputCallback(
                configState,
                nextStep,
                streamEnabledState,
                sessionState,
                draftState,
                pendingState,
                flagState,
            )
            val pendingRequest = viewModel.pendingRequest
            // A known generation id wins over a pending request: the stream resumes from lastSeq
            // rather than sending the request again.
            if (viewModel.getGenerationId().isNotEmpty()) {
                viewModel.streamWithRetry(
                    "/lima.chat.v1.ChatService/ResumeGeneration",
                    viewModel.resumeRequest(viewModel.lastSeq),
                    streamHandler,
                )
            } else if (pendingRequest != null) {
                viewModel.streamWithRetry(viewModel.endpoint, pendingRequest, streamHandler)
            }

            // The error text is cleared only when no draft is left.
            if (!viewModel.hasDraft()) {
                errorState.value = ""
            }
        }
    }
}
