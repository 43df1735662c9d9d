package app.chat

import androidx.compose.runtime.MutableState
import N0.g_2
import N0.E_2
import N0.d
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

class SuspendLoader(val viewModel: Any?, val data: Any?, val kind: Int) : suspend () -> Any? {
    /** The compiled form the message rows use: no continuation yet, then the kind. */
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: Any?, data: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(viewModel, data, kind)

    override suspend fun invoke(): Any? {
        return when (kind) {
            0-> {
                // The reasoning panel's retry: true once the reasoning is read, false when the read failed.
                try {
                    (viewModel as ChatConversation).loadMessageReasoning(
                        (data as JSONObject).optString("id")
                    )
                    true
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    false
                }
            }
            1 -> {
                val convo = viewModel as ChatConversation
                // Cancellation comes first; the text state is cleared only when no draft remains.
                convo.cancelGeneration()
                if (!convo.hasDraft()) {
                    AssistantUtils.writingPrompts
                    (data as MutableState<String>).value = ""
                }
                Unit
            }
            else -> (viewModel as g_2).d(data as E_2)
        }
    }
}
