/*
 * Acts as an (id, name) callback that hands a checkout request to ComposeHelpers.launchRequest,
 * together with the held controller, state holders, scope, JSON and that JSON's "id" field.
 */
package app.plans

import app.billing.CheckoutController
import app.billing.SearchState
import app.ui.helpers.ComposeHelpers
import coroutine.CoroutineScope
import org.json.JSONObject
import state.MutableState

class ActionCallback(
    val listener: CheckoutController,
    val repository: SearchState,
    val loading: MutableState<Boolean>,
    val error: MutableState<String>,
    val json: JSONObject,
    val scope: CoroutineScope,
) : Function2<Int, String, Unit> {
    override fun invoke(
        id: Int,
        name: String,
    ) {
        ComposeHelpers.launchRequest(repository, scope, loading, listener, error, json, json.optString("id"), id, name)
    }
}
