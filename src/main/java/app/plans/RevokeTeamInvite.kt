/*
 * Suspend action that revokes the given invite by sending its "id" as inviteId to the TeamService
 * RPC. On success successCount is incremented; on any failure errorMessage is set, and loading is
 * reset in every case.
 */
package app.plans

import app.ui.helpers.UiHelpers as ChatUi
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import androidx.compose.runtime.MutableState

class RevokeTeamInvite(
    val service: RpcClient,
    val invite: JSONObject,
    val successCount: MutableState<Int>,
    val errorMessage: MutableState<String>,
    val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // getString throws when "id" is absent, and that lands in the catch below as an error
            // message rather than escaping.
            service.callWithRetry("/lima.credit.v1.TeamService/RevokeTeamInvite", JSONObject().put("inviteId", invite.getString("id")))
            successCount.value = successCount.value + 1
        } catch (ex: Exception) {
            errorMessage.value = ex.message ?: "لغو دعوت انجام نشد."
        } finally {
            ChatUi.resetToFalse(loading)
        }
    }
}
