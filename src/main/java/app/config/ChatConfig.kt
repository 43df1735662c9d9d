// Bridge: ChatConfig is the state map of per-key error texts (SnapshotStateMap<String, String>), as
// ChangePasswordCallback.start and the settings' password section use it.
package app.config

/**
 * A Compose snapshot map observes every put and remove, so error texts read from it update on
 * screen without any extra state.
 */
typealias ChatConfig = androidx.compose.runtime.snapshots.SnapshotStateMap<String, String>
