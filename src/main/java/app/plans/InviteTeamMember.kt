/*
 * Suspend action that invites a phone number through the TeamService RPC, converting its digits
 * via DateFormatter and trimming it. Success clears the phone field and bumps successCount, so
 * observers can react; any exception becomes errorMessage, and loading is always reset at the end.
 */
package app.plans

import app.ui.helpers.UiHelpers as ChatUi
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import app.lima.theme.DateFormatter
import org.json.JSONObject
import androidx.compose.runtime.MutableState

class InviteTeamMember(val service: RpcClient, val phone: MutableState<String>, val successCount: MutableState<Int>, val errorMessage: MutableState<String>, val loading: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            service.callWithRetry("/lima.credit.v1.TeamService/InviteTeamMember", JSONObject().put("phone", DateFormatter.toEnglishDigits(phone.value).trim()))
            phone.value = ""
            successCount.value = successCount.value + 1
        } catch (ex: Exception) {
            // A fixed Persian fallback covers exceptions that carry no message.
            errorMessage.value = ex.message ?: "دعوت انجام نشد."
        } finally {
            ChatUi.resetToFalse(loading)
        }
    }
}
