/*
 * Resends an edited message. Unless the conversation is already streaming, it builds a request
 * JSON from the new text and the current composer settings. It then cuts the history back to just
 * before the edited message, marks sending and streaming, and launches ModelListLoader2 through
 * AssistantUtils.launchRecording. Most state holders go to that loader unchanged; only input,
 * edited text, sending and streaming are set here.
 */
package app.chat

import app.ui.helpers.UiHelpers
import P.h
import org.json.JSONArray
import org.json.JSONObject
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class EditMessageHandler(
    val message: JSONObject,
    val conversation: ChatSession,
    val deepThink: Boolean,
    val reasoningEffort: String,
    val modelIdState: MutableState<String>,
    val deepThinkState: MutableState<Boolean>,
    val studyModeState: MutableState<Boolean>,
    val searchModeState: MutableIntState,
    val researchState: MutableState<Boolean>,
    val skipDocumentsState: MutableState<Boolean>,
    val inputTextState: MutableState<String>,
    val editedTextState: MutableState<String>,
    val sendingState: MutableState<Boolean>,
    val draftState: MutableState<Boolean>,
    val progressTrigger: MutableIntState,
    val onComplete: Function1<Any?, Any>,
    val responseState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val reasoningState: MutableState<Boolean>,
    val scope: p4.x_2,
    val doneState: MutableState<Boolean>
) : Function1<Any, Unit> {
    override fun invoke(editedContent: Any): Unit {
        val content = editedContent as String
        // A call while the conversation is streaming does nothing, so a second edit cannot start
        // while a reply is still in flight.
        if (!conversation.streaming) {
            // The request carries the trimmed text and the replaced message's id. deepThink is
            // true if either the toggle state or the deepThink flag is set. searchMode indexes a
            // three-entry list by searchModeState.h(), so only 0 to 2 are valid. Missing
            // documentIds or imageIds become empty arrays.
            val obj = JSONObject()
                .put("clientRequestId", UiHelpers.generateRequestId())
                .put("conversationId", conversation.conversationId)
                .put("content", content.trim())
                .put("editsMessageId", message.getString("id"))
                .put("modelId", modelIdState.value)
                .put("deepThink", deepThinkState.value as Boolean || deepThink)
                .put("reasoningEffort", reasoningEffort)
                .put("studyMode", studyModeState.value as Boolean)
                .put("searchMode", listOf("SEARCH_MODE_AUTO", "SEARCH_MODE_ALWAYS", "SEARCH_MODE_OFF")[searchModeState.h()])
                .put("research", researchState.value as Boolean)
                .put("skipDocuments", !AssistantUtils.isFileSaved(skipDocumentsState))
                .put("documentIds", message.optJSONArray("documentIds") ?: JSONArray())
                .put("imageIds", message.optJSONArray("imageIds") ?: JSONArray())

            // Finds the first message with the same id; if none matches, editIndex stays -1 and
            // the history is kept whole.
            var editIndex = -1
            for ((i, msg) in conversation.messages.withIndex()) {
                if (msg.optString("id") == message.getString("id")) {
                    editIndex = i
                    break
                }
            }
            
            // Drop the edited message and everything after it
            if (editIndex >= 0) {
                // Example: editing the third of five messages (index 2) keeps only the first two.
                conversation.messages = conversation.messages.take(editIndex)
            }

            inputTextState.value = ""
            // editedTextState receives the whole request JSON as a string, not just the edited
            // text.
            editedTextState.value = obj.toString()
            sendingState.value = true
            // Streaming is set before the launch, so the guard above already blocks further edits
            // while the request starts.
            conversation.streaming = true

            val listener = ModelListLoader2(
                obj, conversation, editedTextState, sendingState, draftState, 
                progressTrigger, onComplete, responseState, errorState, reasoningState, null, 2
            )
            AssistantUtils.launchRecording(scope, conversation, doneState, listener)
        }
        return Unit
    }
}
