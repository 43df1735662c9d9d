/*
 * Validates the entered discount code against each product and stores the successes and the first
 * error in the search state.
 */
package app.billing

import app.media2.RpcClient

internal suspend fun applyDiscountAction(
    state: SearchState,
    productIds: ArrayList<String>,
    billingService: RpcClient,
) {
    val selected = state.selected
    val results = state.results
    val loading = state.loading
    val enteredCode = state.getText()

    // An empty code clears the results and the error without any service call.
    if (enteredCode.isEmpty()) {
        results.value = emptyMap()
        selected.value = null
        return
    }

    loading.value = true
    try {
        val errorRef = kotlin.jvm.internal.Ref.ObjectRef<String?>()
        val validationResults = validateAllCodesAction(productIds, billingService, enteredCode, errorRef)
        // Failed products arrive as null and are dropped, which leaves pairs of product ID and
        // response.
        val validResults = validationResults.filterNotNull()
        @Suppress("UNCHECKED_CAST")
        results.value = validResults.toMap() as Map<String, org.json.JSONObject>
        selected.value = errorRef.element
    } finally {
        loading.value = false
    }
}
