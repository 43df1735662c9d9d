/*
 * Fetches an assistant record over RPC, publishes it to the shared settings state and, for a chat
 * with no conversation yet, seeds the model and reasoning defaults from it. load() returns without
 * touching any state when the id is empty, the call throws, or the response has no "assistant"
 * object.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

internal class AssistantLoader(
    private val assistantId: String,
    private val session: ChatSession,
    private val conversationId: String?,
    private val rpcClient: RpcClient,
    private val settings: MutableState<JSONObject?>,
    private val modelIdFlow: MutableState<String?>,
    private val reasoningEnabledFlow: MutableState<Boolean>,
    private val reasoningEffortFlow: MutableState<String?>,
) {
    suspend fun load() {
        if (assistantId.isEmpty()) return
        // Any exception from the call becomes null through getOrNull, so a failed fetch looks the
        // same as a missing assistant.
        val assistant = runCatching {
            val response = rpcClient.call(
                "/lima.chat.v1.WorkspaceService/GetAssistant",
                JSONObject().put("assistantId", assistantId),
            )
            response.optJSONObject("assistant")
        }.getOrNull() ?: return

        settings.value = assistant
        // Apply the assistant's defaults only while the session has no conversation id
        if (session.conversationId.isEmpty() && (conversationId == null || conversationId.isEmpty())) {
            assistant.optString("modelId").takeIf { it.isNotEmpty() }
                ?.let { modelIdFlow.value = it }
            // optString gives an empty string for an absent key, so a missing effort leaves both
            // reasoning values unchanged, while a present one also switches reasoning on.
            assistant.optString("reasoningEffort").takeIf { it.isNotEmpty() }?.let {
                reasoningEnabledFlow.value = true
                reasoningEffortFlow.value = it
            }
        }
    }
}
