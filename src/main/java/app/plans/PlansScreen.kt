/*
 * Builds the plans page from remembered states that PlansLoader fills each time a reload counter
 * changes. The error's retry bumps that counter, and the checkout controller is given a callback
 * that bumps it too. Each plan card pairs a plan with its monthly product and the models it
 * unlocks. Each team product gets its own card, driven by the shared seat and team-name text. A
 * separate effect reads the bonus credit once per client for the closing extra-credit card.
 */
package app.plans

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.auth.UiCallbacks
import app.billing.CheckoutController
import app.billing.DiscountSection
import app.billing.PaymentReturnStatus
import app.billing.rememberDiscountState
import app.chat.ui.UiSupport
import app.lima.theme.AppCard
import app.lima.theme.DateFormatter
import app.lima.theme.AppTypography
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.lima.theme.persianDigits
import app.media2.RpcClient
import app.ui.helpers.formatCredits
import app.ui.helpers.formatRial
import org.json.JSONObject

/**
 * The plans page (SubscriptionDestination, UpgradeDestination): each plan's card with its price, its
 * weekly and five-hour quota, the models it opens and how far its weekly budget goes per kind; its
 * products are bought through the wallet's checkout, with the discount code.
 */
@Composable
fun PlansScreen(rpc: RpcClient, onBack: () -> Unit, onWallet: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Only its changes matter: each increment is a new key for the loading effect.
    val reload = remember { mutableIntStateOf(0) }
    val returning = remember { mutableStateOf<String?>("") }
    val shown = remember { mutableStateOf<String?>("") }
    // Keyed on rpc, so a new client gets a new controller; the URL callback goes through
    // UiCallbacks kind 5 with this screen's context.
    val checkout = remember(rpc) {
        CheckoutController(rpc, { url -> UiCallbacks(5, context).invoke(url) }, shown, returning) { reload.intValue++ }
    }
    // The loader's outputs are remembered outside its effect, so they keep their last values while
    // a reload runs.
    val loading = remember { mutableStateOf(false) }
    val plans = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val planId = remember { mutableStateOf("") }
    val team = remember { mutableStateOf<JSONObject?>(null) }
    val products = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val models = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    // A new counter value cancels any running load and starts PlansLoader again over the same
    // states.
    LaunchedEffect(reload.intValue) { PlansLoader(rpc, checkout, loading, plans, planId, team, products, models, error).invoke(this) }
    val discounts = rememberDiscountState(ArrayList(products.value))
    // Purchase state and the team card's typed text live here, outside the loader, so a reload
    // leaves them as they are.
    val busy = remember { mutableStateOf("") }
    val purchaseError = remember { mutableStateOf("") }
    val teamName = remember { mutableStateOf("") }
    val seats = remember { mutableStateOf("") }
    val bonus = remember { mutableStateOf(0L) }
    // Any failure leaves the bonus at 0, as does an answer without bonusBalanceMicro.
    LaunchedEffect(rpc) { bonus.value = runCatching { rpc.callWithRetry("/lima.credit.v1.CreditService/GetUsage").optLong("bonusBalanceMicro") }.getOrDefault(0L) }
    val colors = LimaColors.current
    // This is one scrolling column, so every card is composed even when it is off screen.
    Column(
        Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
        Text("اشتراک", style = AppTypography.title, color = colors.foreground)
        // The spinner shows only on a first load; during a reload the old cards stay on screen.
        if (loading.value && plans.value.isEmpty()) Spinner(24.dp)
        // The retry bumps the counter, which reruns the whole load.
        error.value?.let { ErrorState(it) { reload.intValue++ } }
        // Back from the gateway the payment is polled as the wallet polls it; once verified the plans reload.
        PaymentReturnStatus(rpc, checkout, returning, shown)
        com.bumptech.glide.d_2.m(checkout)
        if (purchaseError.value.isNotEmpty()) Text(purchaseError.value, style = AppTypography.body, color = colors.error)
        DiscountSection(discounts, Modifier.fillMaxWidth())
        plans.value.forEach { plan ->
            // The plan's monthly product (not a pack) is what its card buys.
            val product = products.value.firstOrNull {
                // Example: for plan pro, a product with planId pro, another kind and months 1
                // matches, while one with months 12, or of pack or team kind, does not. The first
                // match wins.
                it.optString("planId") == plan.optString("id") && it.optString("kind") !in setOf("PRODUCT_KIND_PACK", "PRODUCT_KIND_TEAM") && it.optInt("months") < 12
            }
            val current = plan.optString("id") == planId.value
            // unlocked may be null; the card then counts 0 models and the usage section is left
            // out.
            val unlocked = UsageCalculator.modelsUnlockedBy(plan, plans.value, planId.value, models.value)
            AppCard {
                // Invoked with the card's scope, the current composer and changed flags 0, in the
                // same way as the compiled row bodies.
                PlanCardContent(
                    plan, product != null, product, unlocked?.size ?: 0, current, discounts, current && (product?.optInt("months") ?: 0) >= 12,
                    scope, checkout, models, busy, purchaseError,
                )(this, currentComposer, 0)
                // The usage section: how far the weekly budget goes on each kind of the models it opens.
                if (unlocked != null) {
                    // Both take the plan's weeklyMicro, which is 0 when absent.
                    UsageSectionContent(UsageCalculator.buildEntries(plan.optLong("weeklyMicro"), unlocked), plan.optLong("weeklyMicro"), colors)(this, currentComposer, 0)
                }
            }
        }
        // The team plan: its product, priced per seat, bought for the seats and the team name its card takes.
        products.value.filter { it.optString("kind") == "PRODUCT_KIND_TEAM" }.forEach { product ->
            val seatCount = DateFormatter.toEnglishDigits(seats.value).trim().toIntOrNull()
            val minSeats = product.optInt("minSeats", 1)
            // Absent bounds default to 1 and Int.MAX_VALUE. Example: with minSeats 3 and maxSeats
            // 50, a typed 5 passes and a typed 2 does not.
            val maxSeats = product.optInt("maxSeats", Int.MAX_VALUE)
            // Messages a credit buys on the cheapest priced text model, for the pool's estimate.
            val perCredit = models.value.mapNotNull { app.ui.components.UiHelpers.computeCost(it) }.minOrNull()?.let { 1_000_000.0 / it }
            val idle = busy.value.isEmpty()
            // The busy state holds the product being bought, which ActionCallback hands on to the purchase as its loading state.
            @Suppress("UNCHECKED_CAST")
            val onSelect = ActionCallback(checkout, discounts, busy as MutableState<Boolean>, purchaseError, product, scope)
            AppCard {
                // The title comes from the plan whose id matches the product's planId, and is
                // empty when no plan matches.
                PlanCard(
                    product, "ماهانه", colors, plans.value.firstOrNull { it.optString("id") == product.optString("planId") }?.optString("titleFa").orEmpty(),
                    seatCount != null && seatCount in minSeats..maxSeats, perCredit, seatCount, team.value != null, teamName, seats, maxSeats, minSeats,
                    team.value == null, true, onSelect, idle,
                )(this, currentComposer, 0)
            }
        }
        // The card's action only calls onWallet.
        AppCard { ExtraCreditCard(bonus.value, models.value) { onWallet() } }
        // Drawn last, from the loaded plans and the current plan id.
        showPlanPicker(plans.value, planId.value)
    }
}
