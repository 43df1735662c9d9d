package app.assistant

import app.media2.RpcClient
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** RpcClient.call in the compiled form the coroutines call it: the continuation passed, COROUTINE_SUSPENDED or the reply returned. */
internal fun RpcClient.call(path: String, body: JSONObject, continuation: Continuation<Any?>): Any? =
    suspend { call(path, body) }.startCoroutineUninterceptedOrReturn(continuation)
