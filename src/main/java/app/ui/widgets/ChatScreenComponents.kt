/*
 * Builds the side panel that slides in: a fixed-width, full-height column on the theme's surface
 * colour, which runs its header and body lambdas in that order. It also provides the offset
 * function that places the panel off screen at the start edge before it enters.
 */
package app.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors

/** The side panel ReferralScreenLambda's last kind slides in: [width] dp of the theme's surface, its [header] over its [body]. */
object ChatScreenComponents {
    /**
     * Both lambdas get this panel's current composer and a changed mask of 0, and the header is
     * invoked first so it sits above the body.
     */
    @Composable
    fun FadeContent(width: Float, theme: LimaColors, header: ComposableLambda, body: ComposableLambda) {
        Column(Modifier.width(width.dp).fillMaxHeight().background(theme.surface)) {
            header.invoke(currentComposer, 0)
            body.invoke(currentComposer, 0)
        }
    }
}

/** The side panel's slide-in offset: from the start edge, its full width divided by [divisor] off screen. */
class PanelSlideOffset(private val divisor: Int) : (Int) -> Int {
    /**
     * The result is negative so the panel starts before the start edge. For example, fullWidth 300
     * with divisor 1 gives -300 (fully hidden), and with divisor 3 gives -100. Integer division
     * truncates toward zero, and divisor 0 throws ArithmeticException.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth / divisor
}
