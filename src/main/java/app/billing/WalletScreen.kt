/*
 * Holds the wallet screen and its helpers. DiscountCodeField and AcceptOrReviseCode forward to
 * numbered lambda objects over the shared SearchState. WalletScreen keeps its data in remembered
 * states that are handed to WalletLoadJob, and that job reruns whenever the reload counter
 * changes. Both the retry button and CheckoutController's trailing callback increment that
 * counter. A payment id passes from checkout through returning into shown, and PaymentReturnStatus
 * polls whatever id shown holds.
 */
package app.billing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import app.auth.UiCallbacks
import app.chat.PaymentListContent
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.media2.RpcClient
import app.support.ui.SupportScreens
import app.ui.helpers.formatCredits
import app.ui.helpers.formatRial
import org.json.JSONObject

/** The discount code's field (ScreenLambda variant 1: "مثلاً YALDA", done applies). */
@Composable
fun DiscountCodeField(state: SearchState) {
    // Called in compiled form, with the current composer and 0 for the changed flags.
    ScreenLambda(1, state).invoke(currentComposer, 0)
}

/** The discount code section across the width (a product card's). */
@Composable
fun DiscountSection(state: SearchState) = DiscountSection(state, Modifier.fillMaxWidth())

/** The discount state under the name the product card takes it by: one state holds every product's quote. */
typealias DiscountState = SearchState

/** "اعمال": commits the trimmed code, which starts its validation. */
fun SearchState.AcceptOrReviseCode() {
    // Runs variant 1 of StateActionLambda on this state at once; nothing is returned.
    StateActionLambda(this, 1).invoke()
}

/**
 * The wallet (WalletDestination): the bonus balance, the discount code, the products with their buy
 * buttons, and the payments with their invoices. A purchase opens the gateway's page; back in the app
 * (RESUMED) the payment is polled, with the pending card until it is verified.
 */
@Composable
fun WalletScreen(rpc: RpcClient, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Every increment relaunches the load effect below and cancels any load still running. The
    // counter starts at 0, so the first composition loads once.
    val reload = remember { mutableIntStateOf(0) }
    val returning = remember { mutableStateOf<String?>("") }
    val shown = remember { mutableStateOf<String?>("") }
    val checkout = remember(rpc) {
        // Remembered per rpc. The gateway link is opened through UiCallbacks with the screen's
        // context, and the trailing callback increments reload so the wallet is fetched again.
        CheckoutController(rpc, { url -> UiCallbacks(5, context).invoke(url) }, shown, returning) { reload.intValue++ }
    }
    val loading = remember { mutableStateOf(false) }
    val products = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val planId = remember { mutableStateOf<String?>(null) }
    val bonus = remember { mutableStateOf(0L) }
    val payments = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed only on reload, so a change of rpc alone does not fetch again.
    LaunchedEffect(reload.intValue) { WalletLoadJob(rpc, checkout, loading, products, planId, bonus, payments, error).load() }

    // A fresh ArrayList copy of the products is passed on every composition, so the discount state
    // never holds the state's own list.
    val discounts = rememberDiscountState(ArrayList(products.value))
    val busy = remember { mutableStateOf<String?>("") }
    val invoice = remember { mutableStateOf<String?>(null) }
    val colors = LimaColors.current
    Column(
        Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
        Text("کیف پول", style = AppTypography.title, color = colors.foreground)
        // The spinner shows only while loading with nothing listed yet. A reload of a non-empty
        // list keeps the products visible instead.
        if (loading.value && products.value.isEmpty()) Spinner(24.dp)
        // Retry increments reload, which reruns the load.
        error.value?.let { ErrorState(it) { reload.intValue++ } }
        Text("اعتبار هدیه: " + bonus.value.formatCredits(), style = AppTypography.body, color = colors.foreground)
        PaymentReturnStatus(rpc, checkout, returning, shown)
        com.bumptech.glide.d_2.m(checkout)
        DiscountSection(discounts, Modifier.fillMaxWidth())
        // A team's plan is bought for its seats on the plans page.
        products.value.filter { it.optString("kind") != "PRODUCT_KIND_TEAM" }.forEach { product -> ProductRow(product, discounts, scope, checkout, busy, busy, reload) }
        if (payments.value.isNotEmpty()) Text("پرداخت‌ها", style = AppTypography.title, color = colors.foreground)
        // Opening a payment stores its id, which draws the dialog below. Dismissing the dialog
        // sets the id back to null.
        PaymentsSection(payments.value, loading.value) { invoice.value = it.optString("id") }
    }
    invoice.value?.let { id -> SupportScreens.PaymentDialog(rpc, id) { invoice.value = null } }
}

/**
 * Back from the gateway (RESUMED, LifecycleLauncher moves [returning] to [shown]) the payment [shown] is polled
 * (PaymentPoller): «پرداخت تأیید شد.» once it is verified, else the pending card while it is polled, and the polling's error.
 */
@Composable
fun ColumnScope.PaymentReturnStatus(rpc: RpcClient, checkout: CheckoutController, returning: MutableState<String?>, shown: MutableState<String?>) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so the launcher starts once per lifecycle owner and keeps running
    // while this stays composed.
    LaunchedEffect(lifecycle) { LifecycleLauncher(lifecycle, returning, shown).launch() }
    val payment = remember { mutableStateOf<JSONObject?>(null) }
    val paymentError = remember { mutableStateOf<String?>(null) }
    val pollingDone = remember { mutableStateOf<Boolean?>(null) }
    // Restarts for each new id in shown, which cancels polling of the previous id. A null id is
    // polled as the empty string.
    LaunchedEffect(shown.value) { PaymentPoller(shown.value.orEmpty(), rpc, checkout, payment, paymentError, pollingDone).poll() }
    val colors = LimaColors.current
    // No status is drawn until shown holds a non-empty id.
    if (shown.value.orEmpty().isNotEmpty()) {
        val current = payment.value
        if (current != null && com.bumptech.glide.d_2.E0(current)) {
            Text("پرداخت تأیید شد.", style = AppTypography.body, color = colors.primary)
        } else if (pollingDone.value != true) {
            ComposeConstants.lambdaPrimary(this, currentComposer, 0)
        }
        // A polling error is shown under the card or the confirmation, not in place of them.
        paymentError.value?.let { Text(it, style = AppTypography.body, color = colors.error) }
    }
}

/** The wallet's payments (com.bumptech.glide.c_2.c): a spinner while [loading] with none yet, else PaymentListContent; a payment's invoice opens through [onOpen]. */
@Composable
fun PaymentsSection(payments: List<JSONObject>, loading: Boolean, onOpen: (JSONObject) -> Unit) = Column {
    // While a non-empty list reloads, the payments stay visible instead of the spinner.
    if (loading && payments.isEmpty()) Spinner(24.dp) else PaymentListContent(payments, LimaColors.current, onOpen)
}
