// Bridge: Compose UI semantics (androidx.compose.ui.semantics) under the renamed names the code calls it by (package G0); each hands on to the real API.
package G0

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role

/**
 * The receiver is the scope of a semantics block; the setters below write properties into it.
 */
typealias j_2 = SemanticsPropertyReceiver

/** SemanticsPropertiesKt: d is the contentDescription setter. */
object u_2 {
    /**
     * Stores value as a one-element list under the ContentDescription key, replacing any earlier
     * description set on this receiver.
     */
    @JvmStatic fun d(receiver: SemanticsPropertyReceiver, value: String) { receiver.contentDescription = value }
    /** e is the role setter; the role is given by its number (Button 0 … Image 5, DropdownList 6). */
    @JvmStatic fun e(receiver: SemanticsPropertyReceiver, role: Int) { receiver.role = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image, Role.DropdownList)[role] }
}

/** SemanticsProperties: j is LiveRegion (tenth key, as R8 numbered them). */
object s_2 {
    /**
     * Setting this key on a node asks accessibility services to announce the node's changes;
     * Polite, which e_2 supplies, waits until current speech ends.
     */
    @JvmField val j: SemanticsPropertyKey<LiveRegionMode> = SemanticsProperties.LiveRegion
}

/** SemanticsPropertyKey.setValue(receiver, value). */
fun <T> SemanticsPropertyKey<T>.a(receiver: SemanticsPropertyReceiver, value: T) = receiver.set(this, value)

/** LiveRegionMode made with no argument: its first mode, Polite. */
fun e_2(): LiveRegionMode = LiveRegionMode.Polite
