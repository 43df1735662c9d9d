package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import app.support.TicketThread as TicketDetails

/**
 * Looks up the name of the selected ticket's department and stores it in [departmentNameState].
 * Failures of the request leave the state unchanged.
 */
suspend fun departmentNameLoader(
    selectedDepartmentState: MutableState<TicketDetails?>,
    chatService: RpcClient,
    departmentNameState: MutableState<String>
) {
    // Without a selected ticket nothing is requested and the name keeps its previous value.
    val details = selectedDepartmentState.value ?: return
    val departmentId = details.ticket.departmentId
    runCatching {
        val response = chatService.callWithoutBody("/lima.chat.v1.SupportService/ListSupportDepartments")
        val departments = response.optJSONArray("departments").objects
        // Ids are compared as strings; if none matches, the name becomes empty rather than staying
        // unchanged.
        val department = departments.firstOrNull { it.optString("id") == departmentId }
        department?.optString("nameFa").orEmpty()
    }.onSuccess { departmentNameState.value = it }
}
