// Bridge: Compose UI's platform services under the renamed names the code calls them by (package A0).
package A0

typealias w0 = androidx.compose.ui.platform.UriHandler
typealias D0_2 = androidx.compose.ui.platform.ClipboardManager

/** The end of a compiled layout: each flag closes a node (true) or a replace group (false), in turn. */
object Y_2 {
    @JvmStatic fun n(composer: androidx.compose.runtime.Composer, first: Boolean, second: Boolean, third: Boolean) {
        // Flags run in order first, second, third: (true, false, true) calls endNode, then
        // endReplaceGroup, then endNode, so callers must pass them in the order the groups close.
        for (node in booleanArrayOf(first, second, third)) if (node) composer.endNode() else composer.endReplaceGroup()
    }
}
