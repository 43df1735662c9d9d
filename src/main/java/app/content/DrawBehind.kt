/*
 * Draws a thin strip in the theme's border colour that spans the full height of the draw area. The
 * edge depends on mode: mode 0 draws a 2-wide strip at the right edge, and every other value draws
 * a 1-wide strip at the left.
 */
package app.content

import v3.AppTheme
import k0.R
import k0.f
import k0.h0

internal class DrawBehind(private val style: AppTheme, private val mode: Int) : (k0.d_2) -> Unit {
    override fun invoke(drawScope: k0.d_2) {
        when (this.mode) {
            // 2dp strip along the right edge
            0 -> {
                // The strip starts at the width minus drawScope.R(stroke). For example, a width of
                // 100 and R(stroke) of 4 put the strip at x 96.
                val width = h0.f_2.d(drawScope.f())
                val stroke = 2f
                k0.d_2.h0(
                    drawScope, style.border,
                    com.bumptech.glide.c_2.k(width - drawScope.R(stroke), 0.0f),
                    r0.c_2.p(drawScope.R(stroke), h0.f_2.b(drawScope.f())),
                    120
                )
            }
            // 1dp strip along the left edge
            else ->
                k0.d_2.h0(
                    drawScope, style.border,
                    0L,
                    r0.c_2.p(drawScope.R(1f), h0.f_2.b(drawScope.f())),
                    122
                )
        }
    }
}
