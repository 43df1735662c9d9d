/*
 * Coroutine body that fetches a shared assistant by shareToken and stores its "assistant" object
 * in assistantState, or sets errorState to true when the request or parsing fails. Step 0 sends
 * the request and step 1 resumes with its response. Cancellation is rethrown rather than reported
 * as an error.
 */
package app.assistant

import P.raw.b0_2
import app.media2.RpcClient as ApiClient
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class LoadSharedAssistant(
    @JvmField val apiService: ApiClient,
    @JvmField val shareToken: String,
    @JvmField val assistantState: b0_2,
    @JvmField val errorState: b0_2,
    continuation: Continuation<Any?>?,
) : Y3.i_2(2, continuation), g4.e_2 {
    // State kept across the suspension of the request.
    @JvmField
    var pendingState: b0_2? = null

    @JvmField
    var step: Int = 0

    /**
     * Returns a fresh instance with the same token and states; the scope argument is not kept.
     */
    override fun e(
        completion: Continuation<Any?>,
        scope: Any?,
    ): Continuation<Any?> {
        val assistantState = this.assistantState
        val errorState = this.errorState
        return LoadSharedAssistant(
            apiService,
            shareToken,
            assistantState,
            errorState,
            completion,
        )
    }

    override fun i(any: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var result: Any? = any
        if (this.step != 0 && this.step != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (this.step == 0) {
            com.bumptech.glide.c_2.h0(result)
        }
        try {
            val state: b0_2
            if (this.step == 1) {
                state = pendingState!!
                com.bumptech.glide.c_2.h0(result)
            } else {
                state = assistantState
                val body = JSONObject().put("shareToken", this.shareToken)
                // The target state and step are recorded before the call, so a resumed i at step 1
                // writes the response to the same state.
                this.pendingState = state
                this.step = 1
                val response = apiService.call("/lima.chat.v1.WorkspaceService/GetAssistant", body, this)
                if (response === suspended) {
                    return suspended
                }
                result = response
            }
            // getJSONObject throws when "assistant" is missing or not an object, and a result that
            // is not a JSONObject throws on the cast. Both go to the Exception handler and leave
            // assistantState unchanged.
            state.value = (result as JSONObject).getJSONObject("assistant")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorState.value = true
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        obj1: Any?,
        obj2: Any?,
    ): Any? {
        return (e(obj2 as Continuation<Any?>, obj1) as LoadSharedAssistant).i(Unit)
    }
}
