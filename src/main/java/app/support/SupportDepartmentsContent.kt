/*
 * Renders a ticket-actions icon button that opens a dropdown whose body is built by ComposeLambda
 * from every passed state, the scope and the RPC client. The button's click and the menu's dismiss
 * callback share expandedState, and this composable writes no other state itself.
 */
package app.support

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.ComposeLambda
import app.components.ActionDropdownMenu
import app.components.ActionIconButton
import app.icons.ModelIcons
import app.media2.RpcClient
import app.support.TicketThread as TicketDetails
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the ticket actions button and its dropdown menu.
 *
 * Nothing is shown while [departmentState] is null; [expandedState] controls whether the
 * dropdown is open.
 */
@Composable
fun SupportDepartmentsContent(
    departmentState: TicketDetails?,
    expandedState: MutableState<Boolean>,
    searchState: MutableState<TicketDetails?>,
    loadingState: MutableState<String?>,
    errorState: MutableState<Boolean>,
    messageState: MutableState<String?>,
    selectedState: MutableState<Boolean>,
    departmentId: String,
    scope: CoroutineScope,
    chatService: RpcClient
) {
    departmentState?.let {
        Box {
            ActionIconButton(
                onClick = { expandedState.value = true },
                icon = ModelIcons.actionsIcon.value,
                contentDescription = "کارهای تیکت"
            )
            // expandedState.value is read during composition, so the button's write of true
            // recomposes this and opens the menu, and dismissal closes it by writing false.
            ActionDropdownMenu(
                expanded = expandedState.value,
                onDismissRequest = { expandedState.value = false },
                content = {
                    ComposeLambda(
                        departmentState,
                        searchState,
                        expandedState,
                        loadingState,
                        errorState,
                        messageState,
                        selectedState,
                        departmentId,
                        scope,
                        chatService
                    )(this)
                }
            )
        }
    }
}
