/*
 * Maps the icon names the screens use onto material-icons-core art, and also exposes two of the
 * kit's button sizes. Several names share one picture where core has no matching art. Most entries
 * are getters that read the Icons property on every access. Some lower-case names clash on the JVM
 * with upper-case ones, because both would compile to the same getter name, so one of each pair is
 * renamed with @get:JvmName. The gallery chips differ: three are Lazy values that callers must
 * read with .value, and one is a plain function.
 */
package app.content

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.Star
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Create

/** The app's icons, taken from material-icons-core under the names the screens use. */
object AppIcons {
    /** The small button size, as the compiled forms name it (MemoryDeleteDialog, PlanCard). */
    val Sm get() = app.lima.theme.ButtonSize.Sm
    /**
     * A getter rather than a stored field, so the Icons property is read each time this is used.
     */
    val Lock: ImageVector get() = Icons.Filled.Lock
    val Refresh: ImageVector get() = Icons.Filled.Refresh
    val Add: ImageVector get() = Icons.Filled.Add
    /**
     * Build stands in for the updating state and Warning for offline.
     */
    val Updating: ImageVector get() = Icons.Filled.Build
    val Offline: ImageVector get() = Icons.Filled.Warning
    val Info: ImageVector get() = Icons.Filled.Info
    /**
     * Star serves Sparkle, pin, Model and Think, so those places look the same.
     */
    val Sparkle: ImageVector get() = Icons.Filled.Star
    val SupportAgent: ImageVector get() = Icons.Filled.Person
    val Event: ImageVector get() = Icons.Filled.DateRange
    val StarOutline: ImageVector get() = Icons.Outlined.Star
    val Chat: ImageVector get() = Icons.Filled.MailOutline
    val Edit: ImageVector get() = Icons.Filled.Edit
    val Send: ImageVector get() = Icons.Filled.Send

    /** Under the lower-case names of the conversation and ticket menus (placeholders: core has no pin, folder or download art). */
    val pin: ImageVector get() = Icons.Filled.Star
    /**
     * unpin uses Clear while pin uses Star, so the two menu actions look different.
     */
    val unpin: ImageVector get() = Icons.Filled.Clear
    /**
     * Renamed because `edit` and `Edit` would both compile to getEdit and clash on the JVM.
     */
    @get:JvmName("getEditIcon") val edit: ImageVector get() = Icons.Filled.Edit
    val folder: ImageVector get() = Icons.Filled.List
    val share: ImageVector get() = Icons.Filled.Share
    val download: ImageVector get() = Icons.Filled.KeyboardArrowDown
    @get:JvmName("getLockIcon") val lock: ImageVector get() = Icons.Filled.Lock
    val delete: ImageVector get() = Icons.Filled.Delete
    @get:JvmName("getRefreshIcon") val refresh: ImageVector get() = Icons.Filled.Refresh
    val reopen: ImageVector get() = Icons.Filled.Done

    // Gallery filter chips (all, image, video, other); three are built on first use.
    val allIcon: Lazy<ImageVector> = lazy { Icons.Filled.Menu }
    /**
     * A function instead of a Lazy, so callers call imageIcon() while the other three chips read
     * .value.
     */
    fun imageIcon(): ImageVector = Icons.Filled.Face
    /**
     * The Lazy is created once with the object, and the icon is read on the first .value.
     */
    val videoIcon: Lazy<ImageVector> = lazy { Icons.Filled.PlayArrow }
    val otherIcon: Lazy<ImageVector> = lazy { Icons.Filled.MoreVert }
    /** The studio's icons (no broken-image or model art in core: a warning sign and a star stand in). */
    val BrokenImage: ImageVector get() = Icons.Filled.Warning
    /**
     * The play arrow is used by both Play and videoIcon.
     */
    val Play: ImageVector get() = Icons.Filled.PlayArrow
    val Model: ImageVector get() = Icons.Filled.Star
    val ExpandMore: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val Close: ImageVector get() = Icons.Filled.Close
    /** The sign-out button's icon (its art is not in this tree: the exit arrow stands in). */
    val Google: ImageVector get() = Icons.Filled.ExitToApp
    val Plus: ImageVector get() = Icons.Filled.Add
    /** The assistants page's icons: new assistant, a row's menu, a selector's arrow. */
    @get:JvmName("getPlusIcon") val plus: ImageVector get() = Icons.Filled.Add
    /**
     * MoreVert also backs otherIcon, so the row menu and the gallery's "other" chip share it.
     */
    val more: ImageVector get() = Icons.Filled.MoreVert
    val chevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    /**
     * Renamed to avoid a JVM getter clash with Close, as Plus is renamed for plus.
     */
    @get:JvmName("getCloseIcon") val close: ImageVector get() = Icons.Filled.Close
    val check: ImageVector get() = Icons.Filled.Done
    val restart: ImageVector get() = Icons.Filled.Refresh
    /** The chat composer's buttons: microphone, delete the recording, attach, deep think, study mode, my documents, stop. */
    val Mic: ImageVector get() = Icons.Filled.Call
    /**
     * This time the upper-case name is renamed, because lower-case `delete` above already compiles
     * to getDelete.
     */
    @get:JvmName("getDeleteIcon") val Delete: ImageVector get() = Icons.Filled.Delete
    val Attach: ImageVector get() = Icons.Filled.Add
    val Think: ImageVector get() = Icons.Filled.Star
    val Study: ImageVector get() = Icons.Filled.Create
    val Sources: ImageVector get() = Icons.Filled.List
    /**
     * Stop shares Close's art, so the stop button looks the same as the close buttons.
     */
    val Stop: ImageVector get() = Icons.Filled.Close
    /** The large button size the plan cards pass in the icon holder's name (Sm is above). */
    val Lg: app.lima.theme.ButtonSize get() = app.lima.theme.ButtonSize.Lg
    /** An empty list's picture (a project with no conversations). */
    val EmptyInbox: ImageVector get() = Icons.Filled.Email
}
