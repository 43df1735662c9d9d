/*
 * Loads the support page's data into the states it is given; loadTicketMessages is only a second
 * name that forwards its arguments in the same order.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.util.concurrent.CancellationException

/**
 * The support page's load: the user's tickets (ListTickets) into [tickets] with the support usage
 * the reply carries into [usage], and the departments' names by id (loadDepartments) into
 * [departments]. [quiet] reloads behind what is shown, without the loading flag; a failure leaves
 * the lists as they were and its message in [error].
 */
@Suppress("UNCHECKED_CAST")
suspend fun fetchTickets(
    api: RpcClient,
    tickets: MutableState<*>,
    departments: MutableState<*>,
    usage: MutableState<*>,
    isLoading: MutableState<*>,
    error: MutableState<*>,
    quiet: Boolean,
) {
    // A quiet reload neither raises nor clears the loading flag, so whatever is shown stays up.
    if (!quiet) (isLoading as MutableState<Any?>).value = true
    try {
        val reply = api.callWithoutBody("/lima.chat.v1.SupportService/ListTickets")
        val list = reply.optJSONArray("tickets").objects.map { it.parseTicket() }
        (tickets as MutableState<Any?>).value = list
        // Tickets are written before departments load, so if loadDepartments throws, the new
        // tickets stay, usage keeps its old value and the error is set.
        loadDepartments(api, departments as MutableState<Map<String, String>>)
        (usage as MutableState<Any?>).value = reply.optJSONObject("usage")
        (error as MutableState<Any?>).value = null
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled load is never reported
        // as an error.
        throw e
    } catch (e: Exception) {
        (error as MutableState<Any?>).value = e.errorMessage("دریافت تیکت‌ها انجام نشد.")
    } finally {
        // finally clears the flag on success, failure and cancellation alike.
        if (!quiet) (isLoading as MutableState<Any?>).value = false
    }
}

/** [fetchTickets] under the name the refresh and send jobs call it by. */
suspend fun loadTicketMessages(
    api: RpcClient, first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>,
    fifth: MutableState<*>, quiet: Boolean,
) = fetchTickets(api, first, second, third, fourth, fifth, quiet)
