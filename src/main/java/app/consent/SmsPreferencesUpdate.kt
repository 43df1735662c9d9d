/*
 * Builds suspend actions that update a user's two SMS flags, account and promo, through one RPC
 * endpoint. Each action sends both flags, taking the unchanged one from prefs, where a missing
 * flag is sent as false.
 */
package app.consent

import androidx.compose.runtime.MutableState
import org.json.JSONObject
import app.media2.RpcClient

// Sends the changed SMS preference and keeps the preferences the server returns.
internal fun updateAccountSms(client: RpcClient, enabled: Boolean, prefs: JSONObject, stateHolder: MutableState<JSONObject?>): suspend () -> Unit = {
    stateHolder.value = client.callWithRetry("/lima.notify.v1.NotifyService/UpdateSmsPreferences", JSONObject().put("preferences", JSONObject().put("account", enabled).put("promo", prefs.optBoolean("promo")))).getJSONObject("preferences")
}

/**
 * Mirrors the account update, but prefs comes before enabled in the parameter list.
 */
internal fun updatePromoSms(client: RpcClient, prefs: JSONObject, enabled: Boolean, stateHolder: MutableState<JSONObject?>): suspend () -> Unit = {
    stateHolder.value = client.callWithRetry("/lima.notify.v1.NotifyService/UpdateSmsPreferences", JSONObject().put("preferences", JSONObject().put("account", prefs.optBoolean("account")).put("promo", enabled))).getJSONObject("preferences")
}
