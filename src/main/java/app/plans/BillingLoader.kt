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
    loading.value = true
    // Calls run in sequence, so one failure skips the rest and keeps whatever earlier calls
    // already stored.
    try {
        usage.value = client.call("/lima.credit.v1.CreditService/GetUsage")
        products.value = client.call("/lima.billing.v1.BillingService/ListProducts")
        plans.value = client.call("/lima.credit.v1.CreditService/ListPlans").optJSONArray("plans")
            ?.let { array -> List(array.length()) { array.getJSONObject(it) } } ?: emptyList()
        models.value = client.call("/lima.llm.v1.LlmService/ListModels").optJSONArray("models")
            ?.let { array -> List(array.length()) { array.getJSONObject(it) } } ?: emptyList()
        // Clears a previous error only after every call succeeds.
        error.value = null
    } catch (ex: Exception) {
        error.value = ex.message ?: "دریافت اشتراک انجام نشد."
    } finally {
        // Runs on success and on failure, so loading never stays true.
        loading.value = false
    }
}
