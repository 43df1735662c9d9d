package app.plans

import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers as UiSupport
import app.media2.RpcClient
import org.json.JSONObject

internal suspend fun declineInvite(
    api: RpcClient,
    invite: JSONObject,
    changeCount: MutableState<Int>,
    errorMessage: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    try {
        // A missing id makes getString throw before any request is sent; the catch turns that into
        // an error message.
        val request = JSONObject().put("inviteId", invite.getString("id"))
        api.callWithRetry("/lima.credit.v1.TeamService/DeclineTeamInvite", request)
        // Declining also increments the counter, which acts as a change signal rather than a
        // member tally.
        changeCount.value = changeCount.value.inc()
    } catch (exception: Exception) {
        errorMessage.value = exception.message
            ?: "رد دعوت انجام نشد."
    } finally {
        UiSupport.resetToFalse(loading)
    }
}
