/*
 * Shows a pending invitation's phone line and builds the invitation's revoke action. The action
 * sets the busy flag and clears the error at once. It then launches RevokeTeamInvite on the given
 * scope, handing it the API, the invite, and the change counter, error and busy states.
 */
package app.plans

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A pending invitation's line: the phone invited. */
@Composable
fun InviteDetails(invite: JSONObject) =
    Text("دعوت‌شده: " + DateFormatter.formatPhoneNumber(invite.optString("phone")), style = AppTypography.bodySmall, color = LimaColors.current.textSecondary)

/**
 * Kind 3: an invitation's «لغو دعوت» (SubscriptionContent kind 6): marks [busy], clears [error] and revokes
 * [invite] (RevokeTeamInvite), counting a success in [changes].
 */
class RevokeInviteAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<*>,
    private val api: RpcClient,
    private val invite: JSONObject,
    private val changes: MutableState<*>,
    private val error: MutableState<*>,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (busy as MutableState<Boolean>).value = true
        (error as MutableState<Any?>).value = null
        // The flag and the error are set before the launch, so the screen reflects them before the
        // coroutine first runs.
        scope.launch { RevokeTeamInvite(api, invite, changes as MutableState<Int>, error as MutableState<String>, busy)(this) }
    }
}
