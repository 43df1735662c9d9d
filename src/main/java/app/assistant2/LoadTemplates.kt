/*
 * Fetches prompt template categories over RPC and publishes them into Compose state. isLoading is
 * raised for the call's duration. On success the template list is replaced and the error cleared.
 * On failure the previous list is kept and a message is stored.
 */
package app.assistant2

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

suspend fun loadTemplates(
    isLoading: MutableState<Boolean>,
    templatesState: MutableState<List<JSONObject>>,
    errorState: MutableState<String?>,
    service: RpcClient
) {
    isLoading.value = true
    try {
        val response = service.callWithoutBody("/lima.llm.v1.LlmService/ListPromptTemplates")
        val optJSONArray = response.optJSONArray("categories")
        val list = if (optJSONArray != null) {
            val length = optJSONArray.length()
            val arrayList = ArrayList<JSONObject>(length)
            var i = 0
            while (i < length) {
                val element = optJSONArray.getJSONObject(i)
                arrayList.add(element)
                i++
            }
            arrayList
        } else {
            // A response without categories becomes an empty list, not an error.
            null
        }
        val result: List<JSONObject> = if (list == null) {
            listOf()
        } else {
            list
        }
        templatesState.value = result
        errorState.value = null
    } catch (e: Exception) {
        val message = e.message
        // Uses a fixed fallback message when the exception carries none.
        errorState.value = if (message == null) "دریافت قالب\u200cها انجام نشد." else message
    } finally {
        isLoading.value = false
    }
}
