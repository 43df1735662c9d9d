package app.profile

import androidx.compose.runtime.MutableState
import app.billing.CheckoutController
import app.billing.SearchState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** The plan purchase a plan card starts (ActionRunner kind 3). */
object MyProfileSection {
    /** Buys [plan] (ActionRunner kind 3): ComposeHelpers.launchRequest, the plan cards' purchase. */
    fun startCheckout(
        discounts: SearchState, scope: CoroutineScope, processing: MutableState<*>, checkout: CheckoutController,
        error: MutableState<*>, plan: JSONObject, productId: String, seats: Int, teamName: String,
    ) = app.ui.helpers.ComposeHelpers.launchRequest(discounts, scope, processing, checkout, error, plan, productId, seats, teamName)
}
