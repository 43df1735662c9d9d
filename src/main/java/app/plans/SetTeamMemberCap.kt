/*
 * Suspend action that sends a member's monthly cap to the TeamService RPC, using the userId from
 * request. On success it clears result and increments successCount; on failure it stores the error
 * text, and loading is always reset afterwards.
 */
package app.plans

import app.ui.helpers.UiHelpers as ChatUi
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import androidx.compose.runtime.MutableState

class SetTeamMemberCap(
    val request: JSONObject,
    val monthlyCapMicro: Long?,
    val service: RpcClient,
    val result: MutableState<Any?>,
    val successCount: MutableState<Int>,
    val errorMessage: MutableState<String>,
    val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val body = JSONObject().put("userId", request.optString("userId"))
            // A null cap leaves the field out of the body entirely; a set cap, for example
            // 5000000, is sent as the string "5000000".
            if (monthlyCapMicro != null) body.put("monthlyCapMicro", monthlyCapMicro.toString())
            service.callWithRetry("/lima.credit.v1.TeamService/SetTeamMemberCap", body)
            result.value = null
            successCount.value = successCount.value + 1
        } catch (ex: Exception) {
            errorMessage.value = ex.message ?: "ذخیرهٔ سقف انجام نشد."
        } finally {
            ChatUi.resetToFalse(loading)
        }
    }
}
