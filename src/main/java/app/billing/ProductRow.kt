/*
 * Draws one product as a plan row, marked selected when its id equals selectedPlanId and showing
 * that product's discount result. Choosing the row forwards the plan id, along with the shared
 * checkout state, to UiSupport.buy.
 */
package app.billing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chat.ui.UiSupport
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.billing.CheckoutController as Checkout
import app.billing.SearchState as DiscountState

@Composable
internal fun ProductRow(
    product: JSONObject,
    discountState: DiscountState,
    scope: CoroutineScope,
    viewModel: Checkout,
    selectedPlanId: MutableState<String?>,
    busyState: MutableState<String?>,
    quantityState: MutableIntState
) {
    // getString throws when the product has no "id", so such an entry cannot be drawn.
    val isSelected = selectedPlanId.value == product.getString("id")
    val productId = product.getString("id")
    val discountValue = discountState.getResult(productId)
    UiSupport.ShowPlanRow(product, isSelected, discountValue) { planId ->
        UiSupport.buy(discountState, scope, selectedPlanId, busyState, viewModel, quantityState, planId)
    }
}
