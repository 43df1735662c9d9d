/*
 * Fetches the support departments over RPC and publishes them as an id-to-name map.
 */
package app.support

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

internal suspend fun loadDepartments(api: RpcClient, departments: MutableState<Map<String, String>>) {
    // Any failure, in the call or in parsing, is swallowed and leaves departments unchanged; on
    // duplicate ids associate keeps the last name.
    runCatching {
        val obj = api.callWithoutBody("/lima.chat.v1.SupportService/ListSupportDepartments")
        val list = TicketUtils.parseObjectList(obj.optJSONArray("departments"))
        list.map { TicketUtils.parseDepartment(it) }.associate { it.id to it.name }
    }.onSuccess {
        departments.value = it
    }
}
