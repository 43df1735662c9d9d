/*
 * Fetches usage, products, plans and models over RPC and renders them as the subscription section.
 * SubscriptionSection owns one Compose state per value and passes them to BillingLoader from a
 * LaunchedEffect keyed on the client, so the load reruns when the client changes. After the load
 * it moves any error into the "usage" entry of errors and clears pending.
 */
package app.plans

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

private suspend fun BillingLoader(
    client: RpcClient,
    loading: MutableState<Boolean?>,
    usage: MutableState<JSONObject?>,
    products: MutableState<JSONObject?>,
    plans: MutableState<List<JSONObject>>,
    models: MutableState<List<JSONObject>>,
    error: MutableState<String?>,
) {
    // The four calls run one after another. If one throws, states set by earlier calls keep their
    // new values and later ones keep their old values.
    loading.value = true
    try {
        usage.value = client.call("/lima.credit.v1.CreditService/GetUsage")
        products.value = client.call("/lima.billing.v1.BillingService/ListProducts")
        // A reply without a "plans" array gives an empty list, while a non-object element throws
        // and lands in the catch.
        plans.value = client.call("/lima.credit.v1.CreditService/ListPlans").optJSONArray("plans")
            ?.let { array -> List(array.length()) { array.getJSONObject(it) } } ?: emptyList()
        models.value = client.call("/lima.llm.v1.LlmService/ListModels").optJSONArray("models")
            ?.let { array -> List(array.length()) { array.getJSONObject(it) } } ?: emptyList()
        error.value = null
    } catch (ex: Exception) {
        error.value = ex.message ?: "دریافت اشتراک انجام نشد."
    } finally {
        loading.value = false
    }
}

/**
 * The account page's subscription, loaded by BillingLoader: the week's usage with the way to the plans page
 * ([onDetails], SubscriptionContent kind 4), then the plans above the current one with their monthly price and
 * an «ارتقا» ([onUpgrade], kind 5).
 */
@androidx.compose.runtime.Composable
fun SubscriptionSection(client: RpcClient, onDetails: () -> Unit, onUpgrade: () -> Unit) {
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val loading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Boolean?>(true) }
    val usage = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<JSONObject?>(null) }
    val products = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<JSONObject?>(null) }
    val plans = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<List<JSONObject>>(emptyList()) }
    val models = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<List<JSONObject>>(emptyList()) }
    val error = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<String?>(null) }
    val errors = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateMapOf<String, String>() }
    // The usage section shows its spinner while the load runs, and the load's failure as its error.
    val pending = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(setOf("usage")) }
    androidx.compose.runtime.LaunchedEffect(client) {
        BillingLoader(client, loading, usage, products, plans, models, error)
        // error is non-null only after a failed load, so a successful load leaves errors
        // untouched.
        error.value?.let { errors["usage"] = it }
        // This is cleared on failure as well, so the spinner stops and the error can show.
        pending.value = emptySet()
    }
    app.chat.SubscriptionContent(errors, scope, client, onDetails, usage, pending)(Unit)
    val current = products.value?.optString("planId").orEmpty()
    // If the current plan is not found, rank is 0 and every plan ranked above 0 is offered. For
    // example, current rank 2 with ranks 1, 2 and 3 leaves only rank 3.
    val rank = plans.value.firstOrNull { it.optString("id") == current }?.optInt("ladderRank") ?: 0
    app.chat.SubscriptionContent(plans.value.filter { it.optInt("ladderRank") > rank }, products, onUpgrade, current, plans, models)(Unit)
}
