/*
 * Runs one of two suspend steps for a chat send, chosen by variant. Variant 0 hands the stored
 * request in configState to AssistantUtils.uploadVoiceMessage when there is no conversation id
 * yet, and otherwise reloads the conversation. Variant 1 reconnects a stream: it resumes the
 * current generation if there is one, else replays the pending request, passing responses to a
 * ChatInputCallback built from the send's states. Both variants clear configState at the end when
 * the session has no draft.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.Continuation

internal class ResumeGenerationCoroutine(
    private val variant: Int,
    private val viewModel: ChatSession,
    private val configState: MutableState<String>,
    private val nextStep: (Any?) -> Unit,
    private val streamEnabledState: MutableState<Boolean>,
    private val sessionState: MutableState<File?>,
    private val draftState: MutableState<String>,
    private val pendingState: MutableState<String>,
    private val flagState: MutableIntState,
    private val errorState: MutableState<List<JSONObject>>,
) : suspend () -> Unit {

    /**
     * The form ChatContent's reconnect (RetryAction's send form, MultiFactoryAction kind 1) builds, with the
     * send's states in their order: a resume (variant 1). [completion] is the unused completion of its
     * compiled form.
     */
    constructor(
        viewModel: ChatSession, sending: MutableState<Boolean>, nextStep: (Any?) -> Unit, result: MutableState<String>,
        input: MutableState<String>, items: MutableState<List<JSONObject>>, voiceFile: MutableState<File?>, duration: MutableIntState,
        request: MutableState<String>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(1, viewModel, request, nextStep, sending, voiceFile, result, input, duration, items)

    override suspend fun invoke() {
        if (variant == 0) {
            if (viewModel.getConversationId().isEmpty()) {
                if (configState.value.isNotEmpty()) {
                    // configState holds the request as JSON text; a malformed value makes
                    // JSONObject throw JSONException here.
                    val sendRequest = JSONObject(configState.value)
                    val streamEnabled = streamEnabledState.value
                    AssistantUtils.uploadVoiceMessage(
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
                    // Returning skips loadConversation and the draft check below, so configState
                    // keeps its text.
                    return
                }
            }

            viewModel.loadConversation()
            if (!viewModel.hasDraft()) {
                configState.value = ""
            }
        } else {
            // The callback is cast to the handler type streamWithRetry takes, a function from one
            // JSON message to another.
            val streamHandler = ChatInputCallback(
                streamEnabledState,
                nextStep,
                draftState,
                pendingState,
                errorState,
                sessionState,
                flagState,
            ) as (JSONObject) -> JSONObject
            // Read once into a local so the null test and the call below see the same value.
            val pendingRequest = viewModel.pendingRequest
            // A non-empty generation id wins over a pending request: the ResumeGeneration RPC is
            // called with a request built from lastSeq.
            if (viewModel.getGenerationId().isNotEmpty()) {
                viewModel.streamWithRetry(
                    "/lima.chat.v1.ChatService/ResumeGeneration",
                    viewModel.resumeRequest(viewModel.lastSeq),
                    streamHandler,
                )
            } else if (pendingRequest != null) {
                viewModel.streamWithRetry(viewModel.endpoint, pendingRequest, streamHandler)
            }

            // With neither an id nor a pending request no stream runs, yet this clear still
            // happens.
            if (!viewModel.hasDraft()) {
                configState.value = ""
            }
        }
    }
}
