package app.consent

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

// Variant 0 saves the ad personalization preference; otherwise toggles memories and reloads the memory list.
class SetPreferenceAction(
    val client: RpcClient,
    val enabled: Boolean,
    val target: MutableState<Any?>,
    val variant: Int,
) : SuspendAction {
    /** The compiled form SetMemoryFlagLambda builds, with its unused completion. */
    constructor(client: RpcClient, enabled: Boolean, target: MutableState<Any?>, completion: kotlin.coroutines.Continuation<*>?, variant: Int) : this(client, enabled, target, variant)

    override suspend fun invoke() {
        if (variant == 0) {
            val body = JSONObject().put("preferences", JSONObject().put("personalized", enabled))
            // A reply that is not a JSON object throws here instead of storing a partial state.
            val updated = client.callWithRetry("/lima.ads.v1.AdsPublicService/SetAdPreferences", body)
            target.value = updated.toPreferenceState()
        } else {
            val body = JSONObject().put("enabled", enabled)
            client.callWithRetry("/lima.chat.v1.WorkspaceService/SetMemoriesEnabled", body)
            // The target gets the reloaded memory list rather than the toggle's response, so it
            // reflects the list after the change.
            target.value = client.callWithoutBody("/lima.chat.v1.WorkspaceService/ListMemories")
        }
    }
}
