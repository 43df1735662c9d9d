/*
 * Turns a chosen feedback value for one JSON item into a recorded submission by handing
 * AssistantUtils.launchRecording a kind 0 SuspendSearchAction, which calls submitFeedback.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class FeedbackSubmitAction(val feedbackItem: JSONObject, val viewModel: ChatConversation, val scope: CoroutineScope, val state: MutableState<*>) : (String) -> Unit {
    override fun invoke(feedback: String) {
        // A missing id yields an empty string rather than an error.
        val itemId = feedbackItem.optString("id")
        // Sending the feedback that is already set clears it
        val newFeedback = if (feedbackItem.optString("feedback") == feedback) "FEEDBACK_UNSPECIFIED" else feedback
        AssistantUtils.launchRecording(
            scope = scope,
            viewModel = viewModel,
            state = state,
            action = SuspendSearchAction(viewModel, itemId, newFeedback, 0)
        )
    }
}
