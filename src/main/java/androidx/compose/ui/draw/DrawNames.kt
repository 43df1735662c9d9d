// Bridge: Compose UI's drawBehind modifier under the renamed holder a_2.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * shadow wraps elevation directly as Dp, so 4f gives a 4dp shadow.
 */
object a_2 {
    /**
     * onDraw is called while drawing, behind the modified content. A state read inside it causes a
     * redraw, not a recomposition.
     */
    @JvmStatic fun a(modifier: Modifier, onDraw: (DrawScope) -> Unit): Modifier = modifier.drawBehind(onDraw)

    /** shadow(elevation dp, shape), RectangleShape when none is given (com.bumptech.glide.c_2.b0). */
    @JvmStatic fun shadow(modifier: Modifier, elevation: Float, shape: androidx.compose.ui.graphics.Shape?): Modifier =
        modifier.shadow(androidx.compose.ui.unit.Dp(elevation), shape ?: androidx.compose.ui.graphics.RectangleShape)
}
