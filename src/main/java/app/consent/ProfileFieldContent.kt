/*
 * Loads whether the signed-in account has a password, for the settings' password section. The load
 * is a callable object, so a caller can hand it over as a plain retry action. Calling it starts
 * the GetMe request through ChangePasswordCallback.start under the "password" key, which ties the
 * request to the shared pending set and error map.
 */
package app.consent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.media2.RpcClient
import com.bumptech.glide.ChangePasswordCallback
import kotlinx.coroutines.CoroutineScope

/**
 * The password section's load (kind 5, as TeamScreenContent calls it): whether the account has a
 * password (GetMe's hasPassword) into [hasPassword], run under the "password" key of [pending] with
 * a failure's message in [errors].
 */
internal class ProfileFieldContent(
    kind: Int,
    private val hasPassword: MutableState<Boolean?>,
    private val pending: MutableState<Set<String>>,
    private val errors: SnapshotStateMap<String, String>,
    private val scope: CoroutineScope,
    private val rpc: RpcClient,
) : () -> Unit {
    override fun invoke() = ChangePasswordCallback.start(errors, scope, pending, "password") {
        // optBoolean gives false when the flag is absent, so a reply without hasPassword reads as
        // an account with no password.
        hasPassword.value = rpc.callWithoutBody("/lima.auth.v1.AuthService/GetMe").getJSONObject("user").optBoolean("hasPassword")
    }
}
