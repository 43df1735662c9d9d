/*
 * Builds a clickable panel padded by padding and filled with the theme's surface colour. The panel
 * has a left-edge strip from DrawBehind mode 1 and a click handler that does nothing. Inside it, a
 * column holds PanelTopBar followed by a weighted box. The border lambda, interaction source and
 * click handler are stored in composer slots and reused on later calls. Each layout node is given
 * its measure policy, locals, hash and modifier, in that order, before its children run.
 */
package app.content

import E.T0_2
import J3.PanelTopBar
import v3.AppTheme
import w.s0_2
import P.L
import P.O
import P.P_3
import P.V
import P.Z
import P.f
import P.f0
import P.i0
import P.l
import P.m
import P.p
import b0.f
import androidx.compose.runtime.Composer

class FadeContent(
    private val padding: Float,
    private val style: AppTheme,
    private val content: X.a_2,
    private val header: X.a_2,
) : (p.u_2, Composer, Int) -> Unit {
    override fun invoke(scope: p.u_2, composer: Composer, changed: Int) {
        val modifier = b0.n_2.a
        // Modifier order matters here, because the background, border and click modifiers added
        // below wrap whatever this chain produces.
        val sized = com.bumptech.glide.c_2.b0(
            androidx.compose.foundation.layout.d_2.m(modifier, this.padding)
                .f(androidx.compose.foundation.layout.d_2.b),
            16f, null, 30
        )
        val theme = style
        val background = androidx.compose.foundation.a_2.b(sized, theme.surface, i0.q_2.a)
        composer.V(-1470836367)
        val themeChanged = composer.f(theme)
        var cachedBorder = composer.L()
        val empty = P.m_2.a
        // A new DrawBehind(theme, 1) is stored when composer.f(theme) returns true or the slot
        // still holds P.m_2.a, so a theme change rebuilds the border strip.
        if (themeChanged || cachedBorder === empty) {
            cachedBorder = DrawBehind(theme, 1)
            composer.f0(cachedBorder)
        }
        @Suppress("UNCHECKED_CAST")
        val drawBorder = cachedBorder as (k0.d_2) -> Unit
        composer.p(false)
        val bordered = androidx.compose.ui.draw.a_2.a(background, drawBorder)
        composer.V(-1470824982)
        var cachedSource = composer.L()
        // The interaction source is created only while the slot still holds P.m_2.a, and this code
        // never replaces it afterwards.
        if (cachedSource === empty) {
            cachedSource = v.k_2()
            composer.f0(cachedSource)
        }
        val interactionSource = cachedSource as v.k_2
        var cachedClick = kotlin.jvm.internal.k_2.e(composer, false, -1470820731)
        // The empty lambda is stored once, so later calls pass the same instance to the clickable
        // modifier.
        if (cachedClick === empty) {
            // no-op click handler
            cachedClick = {}
            composer.f0(cachedClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = cachedClick as () -> Unit
        composer.p(false)
        val clickable = androidx.compose.foundation.a_2.e(bordered, interactionSource, null, false, null, onClick, 28)
        val insets: s0_2 = w.c_2.e(composer)
        val insetsPadding = w.Z_2(insets.k)
        // The padding built from insets.k is applied after the click modifier in the chain.
        val padded = b0.a_2.b(clickable, T0_2(7, insetsPadding))
        val columnPolicy = w.v_2.a(w.k_2.c, b0.b_2.p, composer, 0)
        val columnHash = composer.P_3
        val columnLocals = composer.m()
        val columnModifier = b0.a_2.d(composer, padded)
        val factory = z0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = z0.j_2.f
        P.d_2.X(composer, setMeasurePolicy, columnPolicy)
        val setLocals = z0.j_2.e
        P.d_2.X(composer, setLocals, columnLocals)
        val setHash = z0.j_2.g
        if (composer.O || composer.L() != columnHash) {
            kotlin.jvm.internal.k_2.k(columnHash, composer, columnHash, setHash)
        }
        val setModifier = z0.j_2.d
        P.d_2.X(composer, setModifier, columnModifier)
        // PanelTopBar is the column's first child and is emitted before the weighted box.
        PanelTopBar.invoke(composer, 0)

        val weighted = w.ColumnWeight.b(modifier)
        val boxPolicy = w.p_2.e(b0.b_2.d, false)
        val boxHash = composer.P_3
        val boxLocals = composer.m()
        val boxModifier = b0.a_2.d(composer, weighted)
        composer.Z()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.i0()
        }
        P.d_2.X(composer, setMeasurePolicy, boxPolicy)
        P.d_2.X(composer, setLocals, boxLocals)
        if (composer.O || composer.L() != boxHash) {
            kotlin.jvm.internal.k_2.k(boxHash, composer, boxHash, setHash)
        }
        P.d_2.X(composer, setModifier, boxModifier)
        // Only header is emitted between the box setup and the first composer.p(true). content
        // runs after that call, and the second composer.p(true) ends the method.
        header.invoke(composer, 0)
        composer.p(true)
        content.invoke(composer, 0)
        composer.p(true)
    }
}
