/*
 * Removes one team member by RPC, taking userId from the given request object. The outcome is
 * reported through shared Compose states: changeCount is incremented on success, and the exception
 * message or a fixed fallback text is stored on failure.
 */
package app.plans

import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers as ChatUi
import app.media2.RpcClient
import org.json.JSONObject

class RemoveTeamMemberTask(
    private val teamService: RpcClient,
    private val request: JSONObject,
    private val changeCount: MutableState<Int>,
    private val errorMessage: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) {
    /**
     * changeCount changes only when the call returns without throwing. loadingState is switched
     * off in every case.
     */
    suspend fun remove() {
        try {
            val params = JSONObject()
                .put("userId", request.optString("userId"))
            teamService.callWithRetry("/lima.credit.v1.TeamService/RemoveTeamMember", params)
            changeCount.value += 1
        } catch (exception: Exception) {
            errorMessage.value = exception.message ?: "حذف عضو انجام نشد."
        } finally {
            ChatUi.resetToFalse(loadingState)
        }
    }
}
