// Bridge: the Compose snapshot map of per-key error texts under the renamed name the code calls it by (package Z).
package Z

/** SnapshotStateMap<String, String>, as app.config.ChatConfig names it. */
typealias w_2 = app.config.ChatConfig

/** The voice conversation's history (SnapshotStateList of its lines), as VoiceInputFlow names it. */
typealias t_2 = androidx.compose.runtime.snapshots.SnapshotStateList<app.chat.VoiceLine>
