// Bridge: the font family constant that the code reads as N0.n_2.f (the fixed-width family of code text).
package N0

import androidx.compose.ui.text.font.FontFamily

object n_2 {
    /**
     * Monospace is a generic family that the platform resolves to its fixed-width typeface.
     */
    @JvmField val f: FontFamily = FontFamily.Monospace
}

/** FontFamily.Resolver and FontFamily under the renamed names SuspendLoader kind 2 casts to; d is the resolver's preload. */
typealias g_2 = FontFamily.Resolver
typealias E_2 = FontFamily

/**
 * preload suspends while the family's fonts are resolved and cached, ahead of their first use.
 */
suspend fun FontFamily.Resolver.d(family: FontFamily) = preload(family)
