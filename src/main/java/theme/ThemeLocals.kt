// Bridge: the app theme's palette local under the renamed name (theme.ThemeLocals.colors).
package theme

import app.lima.theme.LocalLimaColors

object ThemeLocals {
    /**
     * The getter returns the same CompositionLocal on every read. Read its current value inside
     * composition to get the palette.
     */
    val colors get() = LocalLimaColors
}
