package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.ui.SupportScreens
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * conversationStarter (ConversationStarter.kt) as the suspend block its callers launch (the
 * ticket menu's refresh, through SessionAction mode 3): loads ticket [ticketId] into [detail],
 * or on a first failed load sets [loadError]. It hands on to SupportScreens.loadTicket, as the
 * function does. [completion] is the unused completion of its compiled form.
 */
class ConversationStarter(
    private val api: RpcClient,
    private val ticketId: String,
    private val detail: MutableState<*>,
    private val loadError: MutableState<*>,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        SupportScreens.loadTicket(api, ticketId, detail as MutableState<TicketThread?>, loadError as MutableState<String?>)
}
