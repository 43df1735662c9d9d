/*
 * Starts a keyed settings action as a coroutine and keeps its progress in Compose snapshot state,
 * so a screen can show, per key, whether the action is running and what error it left.
 */
package com.bumptech.glide

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.consent.SafeActionWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a settings action under a key (SettingsActionTask variant 1 runs the password submit under
 * "password"): the key joins the pending set and its old error is dropped, then the action runs;
 * a failure is stored under the key, and the key leaves the pending set when the action ends.
 */
object ChangePasswordCallback {
    @Suppress("UNCHECKED_CAST")
    fun start(
        errors: SnapshotStateMap<String, String>,
        scope: CoroutineScope,
        pending: MutableState<*>,
        key: String,
        action: suspend () -> Unit,
    ) {
        // The pending state holds a Set<String> whatever its callers' casts say.
        val pendingKeys = pending as MutableState<Set<String>>
        // The key is added and the old error removed before the launch, so the screen shows the
        // action as pending, with no stale error, from its first frame. A key that is already
        // pending stays a single entry, because the set ignores duplicates.
        pendingKeys.value = pendingKeys.value + key
        errors.remove(key)
        val wrapper = SafeActionWrapper(action, errors, key, pendingKeys)
        // launch returns at once without waiting. The wrapper holds the same errors map and
        // pending state, which is how its later updates reach the screen.
        scope.launch { with(wrapper) { invoke() } }
    }
}
