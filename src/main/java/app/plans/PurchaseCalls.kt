package app.plans

import app.billing.CheckoutController
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.json.JSONObject

/** CheckoutController.createCheckout in the continuation-passing form PurchaseCoroutine calls: COROUTINE_SUSPENDED or its result. */
internal fun CheckoutController.createCheckout(body: JSONObject, continuation: Continuation<Unit>): Any? =
    suspend { createCheckout(body) }.startCoroutineUninterceptedOrReturn(continuation)
