/*
 * Makes one RPC call named by method on a ticket, merges the returned ticket header into state
 * while keeping the loaded messages, then reloads the full ticket. Failures land in errorState,
 * and the loading flag is cleared on success, failure and cancellation alike.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.TicketThread as TicketDetails
import app.support.ui.SupportScreens
import java.util.concurrent.CancellationException
import org.json.JSONObject

class TicketFetchAction(
    val api: RpcClient,
    val method: String,
    val ticketId: String,
    val requestBuilder: (JSONObject) -> Unit,
    val onComplete: () -> Unit,
    val errorTitle: String?,
    val ticketState: MutableState<TicketDetails?>,
    val replyState: MutableState<String?>,
    val errorState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
) {
    suspend fun invoke() {
        try {
            // Every request carries ticketId; requestBuilder then adds the fields this method
            // needs and could overwrite it.
            val request = JSONObject().put("ticketId", ticketId)
            requestBuilder(request)
            // A method name X becomes the path "/lima.chat.v1.SupportService/X"; a reply without a
            // "ticket" object throws JSONException, which the generic catch below reports.
            val details = api.callWithRetry(
                    "/lima.chat.v1.SupportService/$method",
                    request,
                ).getJSONObject("ticket").parseTicket()
            // If no ticket is loaded yet the state stays null; otherwise only the header is
            // replaced and the existing messages are reused.
            ticketState.value = ticketState.value?.let { TicketDetails(details, it.messages) }
            // onComplete runs before the reload, so the caller reacts even while the full ticket
            // is still loading.
            onComplete()
            SupportScreens.loadTicket(api, ticketId, ticketState, replyState)
        } catch (failure: CancellationException) {
            throw failure
        } catch (failure: Exception) {
            // Without errorTitle the default fallback of errorMessage is used.
            errorState.value = if (errorTitle == null) failure.errorMessage() else failure.errorMessage(
                fallback = errorTitle,
            )
        } finally {
            SupportScreens.clearBusy(loadingState)
        }
    }
}
