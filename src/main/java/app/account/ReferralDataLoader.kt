package app.account

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

/**
 * Loads the referral data:
 *   1. `CreditService/GetReferralSummary` (always; the response carries the
 *      `enabled` flag).
 *   2. `AuthService/GetInviteCode` (only when `enabled` is true).
 *
 * Both calls are guarded: a failed summary call writes null, a failed invite
 * code call writes an empty string.
 * Two `MutableState` slots are written: `summary` (JSONObject, may be null)
 * and `inviteCode` (String, possibly empty).
 */
class ReferralDataLoader(
    private val client: RpcClient,
    private val summaryState: MutableState<JSONObject?>,
    private val inviteCodeState: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val summary = runCatching {
            client.callWithoutBody("/lima.credit.v1.CreditService/GetReferralSummary")
        }.getOrNull()
        // The summary is stored before the check, so a failed call clears any earlier summary to
        // null.
        summaryState.value = summary

        // Only hit GetInviteCode when the summary says the program is enabled.
        if (summaryState.value?.optBoolean("enabled") == true) {
            val code = runCatching {
                client.callWithoutBody("/lima.auth.v1.AuthService/GetInviteCode")
                    .optString("code")
            }.getOrDefault("")
            inviteCodeState.value = code
        }
    }
}
