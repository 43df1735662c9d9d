/*
 * Runs one checkout request as a suspend lambda. invoke builds a fresh copy through create and
 * starts it. invokeSuspend sends a request body to purchaseApi.createCheckout; if that call
 * suspends, invokeSuspend is called again with the result. Failures land in purchaseError, and
 * processing is reset to empty text on every exit except a suspension.
 */
package app.plans

import app.billing.CheckoutController
import app.billing.SearchState
import P.h
import P.i
import app.ui.compose.MutableState
import app.ui.compose.CoroutineSingletons
import app.ui.compose.SuspendLambda
import app.ui.compose.SuspendFunction2
import app.ui.compose.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.UUID

class PurchaseCoroutine(
    val plan: JSONObject,
    val discountCode: String,
    val seats: Int,
    val teamName: String,
    val purchaseApi: CheckoutController,
    val modelRepository: SearchState,
    val purchaseError: MutableState<String>,
    val processing: MutableState<String>,
    continuation: Continuation<Unit>
) : SuspendLambda(2, continuation), SuspendFunction2<CoroutineScope, Continuation<Unit>, Any?> {
    
    // 0 before the checkout call, 1 while waiting for it to resume
    var state: Int = 0

    /**
     * Copies every captured value into a new instance with the given continuation and ignores obj;
     * the copy starts at state 0.
     */
    override fun create(continuation: Continuation<*>, obj: Any?): Continuation<Unit> {
        return PurchaseCoroutine(
            plan, discountCode, seats, teamName, purchaseApi, modelRepository,
            purchaseError, processing, continuation as Continuation<Unit>
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // Only states 0 and 1 are valid; any other value is rejected.
        if (state != 0 && state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            try {
                // State 1 means this call resumes after createCheckout suspended, so the body is
                // not rebuilt and no new requestId is drawn.
                if (state == 1) {
                    // Rethrows a failure of the resumed checkout call
                    result.getOrThrow()
                } else {
                    // getString throws JSONException when plan has no id, and the Exception
                    // handler turns that into a purchaseError message. Each fresh start draws a
                    // new random requestId.
                    val body = JSONObject().put("productId", plan.getString("id"))
                        .put("requestId", UUID.randomUUID().toString())
                        .put("discountCode", discountCode)
                    
                    // With seats at 0 or fewer, both seats and teamName are left out of the body.
                    if (seats > 0) {
                        body.put("seats", seats).put("teamName", teamName)
                    }

                    // state is set before the call so that a resumption takes the state-1 branch.
                    state = 1
                    // If the call completes without suspending, its return value is ignored and
                    // processing is cleared.
                    if (purchaseApi.createCheckout(body, this) == coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
            } catch (e: Exception) {
                // Any Exception, from building the body or from the checkout, sets purchaseError
                // to its message or the fallback text. modelRepository.discountFailures is updated
                // only when discountCode is non-empty.
                purchaseError.value = e.message ?: "خرید انجام نشد."
                if (discountCode.length > 0) {
                    val failures = modelRepository.discountFailures
                    failures.i(failures.h() + 1)
                }
            }
        } catch (e: Throwable) {
            // Throwables that are not Exceptions still clear processing before propagating.
            processing.value = ""
            throw e
        }
        processing.value = ""
        return Unit
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Each invoke starts a new instance at state 0, so reusing this lambda sends a new request
        // with a new requestId.
        return (create(continuation, scope) as PurchaseCoroutine).invokeSuspend(Result.success(Unit))
    }
}
