/*
 * A click handler that reruns one failed settings load. On each call it picks the error key and
 * the settingsLoader tab from kind, then hands both to d_2.A along with the shared states.
 */
package app.reload

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

/**
 * Reloads a settings section that did not load into [target] (app.chat.settingsLoader), marked in [pending]
 * and its failure kept in [errors] under its key (d_2.A): kind 1 the usage ("usage"), kind 4 the active
 * sessions ("sessions").
 */
class ReloadAction(
    @JvmField val kind: Int,
    @JvmField val target: MutableState<*>,
    @JvmField val pending: MutableState<*>,
    @JvmField val errors: SnapshotStateMap<String, String>,
    @JvmField val scope: CoroutineScope,
    @JvmField val api: RpcClient,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Only kind 1 means usage; every other kind, 4 or not, takes the sessions key and tab 3.
        val key = if (kind == 1) "usage" else "sessions"
        // The settings page's loads: tab 1 the usage, tab 3 the sessions.
        com.bumptech.glide.d_2.A(errors, scope, pending, key) { app.chat.settingsLoader(if (kind == 1) 1 else 3, api, target as MutableState<Any?>) }
    }
}
