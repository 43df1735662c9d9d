package app.assistant

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.media2.RpcClient

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

suspend fun CreateProjectAction(
    client: RpcClient,
    name: String,
    input: MutableState<String>,
    counter: MutableIntState,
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

/**
 * The same creation as the block a launch runs, in the form ActionRunner kind 1 builds it: the call's
 * arguments (its states as it holds them), then the unused completion of its compiled form.
 */
@Suppress("UNCHECKED_CAST")
fun CreateProjectAction(
    client: RpcClient,
    name: String,
    input: MutableState<*>,
    counter: MutableIntState,
    error: MutableState<*>,
    loading: MutableState<Boolean>,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { CreateProjectAction(client, name, input as MutableState<String>, counter, error as MutableState<String>, loading) }
