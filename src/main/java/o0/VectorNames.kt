// Bridge: Compose's ImageVector under its renamed name (o0.e_2).
package o0

typealias e_2 = androidx.compose.ui.graphics.vector.ImageVector
