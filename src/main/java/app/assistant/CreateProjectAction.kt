package app.assistant

import P.IntState
import P.MutableState

import app.media2.RpcClient

import org.json.JSONObject

suspend fun CreateProjectAction(
    client: RpcClient,
    name: String,
    input: MutableState<String>,
    counter: IntState,
    error: MutableState<String>,
    loading: MutableState<Boolean>
) {
    try {
        val req = JSONObject()
            .put("name", name)
            .put("instructions", "")

        client.callWithRetry(
            "/lima.chat.v1.WorkspaceService/CreateProject",
            req
        )

        // The input is cleared and the counter incremented only after a successful call. On
        // failure both keep their values.
        input.value = ""
        counter.value += 1

    } catch (e: Exception) {
        error.value = e.message ?: "ساخت پروژه انجام نشد."
    } finally {
        loading.value = false
    }
}
