/*
 * Checks that each palette's muted and secondary colours contrast enough with its background.
 */
package app.lima.theme

import androidx.compose.ui.graphics.luminance
import org.junit.Assert.assertTrue
import org.junit.Test

/** Captions the screens write in muted or secondary read on the page (WCAG 4.5:1) in both themes. */
class PaletteContrastTest {
    @Test
    fun mutedTextIsReadable() {
        for (p in listOf(LightLimaColors, DarkLimaColors)) for (c in listOf(p.muted, p.secondary)) {
            // Sorting puts the lighter luminance first, so the ratio is at least 1; white on black
            // gives 1.05 / 0.05 = 21.
            val (hi, lo) = listOf(c.luminance(), p.background.luminance()).sortedDescending()
            assertTrue("$c on ${p.background}", (hi + .05f) / (lo + .05f) >= 4.5f)
        }
    }
}
