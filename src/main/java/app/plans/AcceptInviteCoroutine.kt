package app.plans

import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers as UiSupport
import app.media2.RpcClient
import org.json.JSONObject

internal suspend fun acceptInvite(
    api: RpcClient,
    invite: JSONObject,
    changeCount: MutableState<Int>,
    errorMessage: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    try {
        // getString throws when the invite has no id, which is caught below and shown as the error
        // message.
        val request = JSONObject().put("inviteId", invite.getString("id"))
        api.callWithRetry("/lima.credit.v1.TeamService/AcceptTeamInvite", request)
        // The counter only moves once the server call returns, so failed accepts leave it
        // unchanged.
        changeCount.value = changeCount.value.inc()
    } catch (exception: Exception) {
        errorMessage.value = exception.message
            ?: "پذیرش دعوت انجام نشد."
    } finally {
        UiSupport.resetToFalse(loading)
    }
}
