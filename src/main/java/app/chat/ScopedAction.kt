/*
 * One click-handler class serving two screens; a kind, set only by the public constructors,
 * chooses its work. The private primary constructor stores their arguments in untyped slots, and
 * invoke casts each slot back to the type that constructor put there.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.billing.CheckoutController
import app.billing.SearchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Kind 0: a conversation's load retry (SubscriptionContent kind 0): loads [session] again and scrolls its list
 * to the newest message. Kind 7: a product card's «خرید بسته» (SubscriptionContent's product card): buys the
 * product through ComposeHelpers.launchRequest, the busy id in the first state and a failure's message in the
 * second.
 */
class ScopedAction private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val first: Any?,
    private val second: Any?,
    private val state: MutableState<*>,
    private val otherState: MutableState<*>,
    private val item: Any?,
) : () -> Unit {
    constructor(
        scope: CoroutineScope, listState: LazyListState, session: ChatSession, selectedState: MutableState<*>,
        sectionsState: MutableState<*>, retryState: MutableState<*>,
    ) : this(0, scope, listState, session, selectedState, sectionsState, retryState)

    constructor(
        checkout: CheckoutController, discounts: SearchState, selectedState: MutableState<*>, sectionsState: MutableState<*>,
        product: JSONObject, scope: CoroutineScope,
    ) : this(7, scope, checkout, discounts, selectedState, sectionsState, product)

    /**
     * Any kind other than 0 takes the purchase path; the public constructors only ever give 0 or
     * 7.
     */
    override fun invoke() {
        if (kind == 0) {
            val session = second as ChatSession
            scope.launch {
                // The scroll waits for the load to return, so it lands on the first item of the
                // reloaded list.
                session.loadConversation()
                (first as LazyListState).scrollToItem(0)
            }
            return
        }
        val product = item as JSONObject
        // The product's id goes alongside the product object, followed by 0 and an empty string
        // for the remaining arguments.
        app.ui.helpers.ComposeHelpers.launchRequest(
            second as SearchState, scope, state, first as CheckoutController, otherState, product, product.optString("id"), 0, "",
        )
    }
}
