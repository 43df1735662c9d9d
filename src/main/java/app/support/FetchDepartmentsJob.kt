/*
 * Loads the support departments over RPC into shared Compose state, picks the only department when
 * none is chosen yet, and clears the error on success or stores a localized message on failure.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.util.concurrent.CancellationException

suspend fun FetchDepartmentsJob(
    departments: MutableState<List<Department>>,
    departmentId: MutableState<String>,
    error: MutableState<String?>,
    rpcClient: RpcClient
) {
    try {
        val response = rpcClient.callWithoutBody("/lima.chat.v1.SupportService/ListSupportDepartments")
        val objects = TicketUtils.parseObjectList(response.optJSONArray("departments"))
        val list = objects.map { TicketUtils.parseDepartment(it) }
        departments.value = list
        if (departmentId.value.isEmpty() && list.size == 1) {
            departmentId.value = list.first().id
        }
        error.value = null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = TicketUtils.errorMessage(e, "دریافت بخش‌های پشتیبانی انجام نشد.")
    }
}
