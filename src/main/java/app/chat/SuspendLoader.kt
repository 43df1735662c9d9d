package app.chat

import androidx.compose.runtime.MutableState
import N0.g_2
import N0.E_2
import org.json.JSONObject

class SuspendLoader(val viewModel: Any?, val data: Any?, val kind: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return when (kind) {
            0-> {
                (viewModel as ChatConversation).loadMessageReasoning(
                        (data as JSONObject).optString("id")
                    )
                Unit
            }
            1 -> {
                val convo = viewModel as ChatConversation
                // Cancellation comes first; the text state is cleared only when no draft remains.
                convo.cancelGeneration()
                if (!convo.hasDraft()) {
                    AnswerMessage.writingPrompts
                    (data as MutableState<String>).value = ""
                }
                Unit
            }
            else -> (viewModel as g_2).d(data as E_2)
        }
    }
}
