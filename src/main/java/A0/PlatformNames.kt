// Bridge: Compose UI's platform services under the renamed names the code calls them by (package A0).
package A0

typealias w0 = androidx.compose.ui.platform.UriHandler
typealias D0_2 = androidx.compose.ui.platform.ClipboardManager
