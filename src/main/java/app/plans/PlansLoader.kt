/*
 * Loads billing data in one coroutine. It marks loading, then calls ListPlans, ListProducts and
 * ListModels one after another through the RPC client, writing each result into its MutableState
 * as soon as it arrives. Plans are sorted before they are published, products pass through the
 * checkout controller, and errorState is cleared only after all three calls succeed. Any exception
 * stops the sequence: states written by earlier calls keep their new values, while later ones keep
 * their old values. loadingState is reset in every case.
 */
package app.plans

import app.billing.CheckoutController
import app.media2.RpcClient
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PlansLoader(
    val apiClient: RpcClient,
    val productStore: CheckoutController,
    val loadingState: MutableState<Boolean>,
    val plansState: MutableState<List<JSONObject>>,
    val planIdState: MutableState<String>,
    val teamState: MutableState<JSONObject?>,
    val productsState: MutableState<List<JSONObject>>,
    val modelsState: MutableState<List<JSONObject>>,
    val errorState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        try {
            val plansResponse = apiClient.call("/lima.credit.v1.CreditService/ListPlans")
            val plansArray = plansResponse.optJSONArray("plans")
            // A missing plans array becomes an empty list. An element that is not an object makes
            // getJSONObject throw, which ends up in the catch block.
            val plans = plansArray?.let { array -> List(array.length()) { index -> array.getJSONObject(index) } }
            plansState.value = (plans ?: emptyList()).sortedWith(PlanComparator(2))

            val productsResponse = apiClient.call("/lima.billing.v1.BillingService/ListProducts")
            planIdState.value = productsResponse.optString("planId")
            // teamState becomes null when the response carries no team object.
            teamState.value = productsResponse.optJSONObject("team")
            val productsArray = productsResponse.optJSONArray("products")
            val products = productsArray?.let { array -> List(array.length()) { index -> array.getJSONObject(index) } }
                ?: emptyList()
            // Each product is handed to the checkout controller before it is shown
            val registeredProducts = ArrayList<JSONObject>()
            for (product in products) {
                productStore.isValidProduct(product)
                registeredProducts.add(product)
            }
            productsState.value = registeredProducts

            val modelsResponse = apiClient.call("/lima.llm.v1.LlmService/ListModels")
            val modelsArray = modelsResponse.optJSONArray("models")
            val models = modelsArray?.let { array -> List(array.length()) { index -> array.getJSONObject(index) } }
            modelsState.value = models ?: emptyList()
            // Reached only after all three calls have succeeded, so a stale error is cleared only
            // on a full load.
            errorState.value = null
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception has no message.
            errorState.value = e.message ?: "دریافت طرح\u200cها انجام نشد."
        } finally {
            // Runs after both success and failure, so the loading indicator never stays on.
            loadingState.value = false
        }
    }
}
