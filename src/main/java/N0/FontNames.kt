// Bridge: the font family constant that the code reads as N0.n_2.f (the fixed-width family of code text).
package N0

import androidx.compose.ui.text.font.FontFamily

object n_2 {
    @JvmField val f: FontFamily = FontFamily.Monospace
}
