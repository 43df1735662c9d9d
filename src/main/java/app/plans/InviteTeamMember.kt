package app.plans

import app.chat.ui.ChatUi
import app.media2.RpcClient
import coroutine.CoroutineScope
import format.DateFormatter
import org.json.JSONObject
import state.MutableState

class InviteTeamMember(val service: RpcClient, val phone: MutableState<String>, val successCount: MutableState<Int>, val errorMessage: MutableState<String>, val loading: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The phone is normalized and trimmed before sending; the field is cleared only after
            // the call succeeds.
            service.callWithRetry("/lima.credit.v1.TeamService/InviteTeamMember", JSONObject().put("phone", DateFormatter.normalizePhone(phone.value).trim()))
            phone.value = ""
            successCount.value = successCount.value + 1
        } catch (ex: Exception) {
            // Falls back to the fixed message when the exception carries none.
            errorMessage.value = ex.message ?: "دعوت انجام نشد."
        } finally {
            ChatUi.setToggleState(loading, false)
        }
    }
}
