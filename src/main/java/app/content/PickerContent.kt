/*
 * Renders a bordered table inside a full-width, horizontally scrollable box. The cells of every
 * row are emitted as direct children of a single grid node. GridMeasurePolicy therefore receives
 * them in row-major order and splits them into columns columns. Each cell is a padded, bordered
 * box holding its text, aligned by the matching entry in alignments. Row 0 gets the theme's
 * headerBackground. The grid policy is stored in a composer slot and rebuilt only when columns
 * changes. Each node is given its measure policy, locals, hash and modifier, in that order, before
 * its children.
 */
package app.content

import java.util.ArrayList
import P.B
import P.L
import P.O
import P.P
import P.P_3
import P.V
import P.Z
import P.d
import P.f0
import P.i0
import P.l
import P.m
import P.p
import app.lima.theme.text
import b0.f
import q2.horizontalScrollable
import q2.rememberHorizontalScroll
import v3.AppTheme
import v3.BodyTextStyle
import androidx.compose.runtime.Composer

class PickerContent(
    private val style: AppTheme,
    private val columns: Int,
    private val rows: ArrayList<*>,
    private val links: ArrayList<*>,
    private val alignments: ArrayList<*>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body can be skipped only when changed has bit 2 set and bit 1 clear (for example 2
        // or 6) and composer.B() returns true. Values such as 0, 1 or 3 always compose.
        if ((changed and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            val modifier = b0.n_2.a
            // A grid wider than this full-width box can be scrolled sideways.
            val scrollModifier = horizontalScrollable(
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                rememberHorizontalScroll(composer)
            )
            val outerPolicy = w.p_2.e(b0.b_2.d, false)
            val outerHash = composer.P_3
            val outerLocals = composer.m()
            val outerModifier = b0.a_2.d(composer, scrollModifier)
            val factory = z0.j_2.b
            composer.Z()
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = z0.j_2.f
            P.d_2.X(composer, setMeasurePolicy, outerPolicy)
            val setLocals = z0.j_2.e
            P.d_2.X(composer, setLocals, outerLocals)
            val setHash = z0.j_2.g
            if (composer.O || composer.L() != outerHash) {
                kotlin.jvm.internal.k_2.k(outerHash, composer, outerHash, setHash)
            }
            val setModifier = z0.j_2.d
            P.d_2.X(composer, setModifier, outerModifier)

            val theme = this.style
            val borderColor = theme.border
            val shape = i0.q_2.a
            // The grid gets a 1-wide outer border in theme.border with shape i0.q_2.a, and each
            // cell adds its own 0.5-wide border.
            val gridModifier = r.s_2.l(modifier, 1f, borderColor, shape)
            composer.V(-1101214283)
            val cols = this.columns
            // A GridMeasurePolicy is rebuilt when composer.d(cols) returns true or the slot still
            // holds P.m_2.a. Otherwise the stored instance is reused.
            val colsChanged = composer.d(cols)
            var cachedPolicy = composer.L()
            if (colsChanged || cachedPolicy === P.m_2.a) {
                cachedPolicy = GridMeasurePolicy(cols)
                composer.f0(cachedPolicy)
            }
            // The stored value is cast to x0.G_2, so whatever is kept in this slot must have that
            // type.
            val gridPolicy = cachedPolicy as x0.G_2
            composer.p(false)
            val gridHash = composer.P_3
            val gridLocals = composer.m()
            val gridMaterialized = b0.a_2.d(composer, gridModifier)
            composer.Z()
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.i0()
            }
            P.d_2.X(composer, setMeasurePolicy, gridPolicy)
            P.d_2.X(composer, setLocals, gridLocals)
            if (composer.O || composer.L() != gridHash) {
                kotlin.jvm.internal.k_2.k(gridHash, composer, gridHash, setHash)
            }
            P.d_2.X(composer, setModifier, gridMaterialized)

            composer.V(-1921598282)
            // header row first, then the body rows
            for ((rowIdx, tuple) in T3.l_2.N0(G4.l_2.X(this.rows), this.links).withIndex()) {
                // Each tuple must be a List and each cell an I0.f_2, or these casts throw
                // ClassCastException.
                val cells = tuple as List<*>
                composer.V(-1921596599)
                for ((cellIdx, cellRaw) in cells.withIndex()) {
                    val cell = cellRaw as I0.f_2
                    // Columns without an entry in alignments fall back to None. For example, with
                    // two alignments the third column is None.
                    val alignment =
                        if (cellIdx in 0 until this.alignments.size) this.alignments[cellIdx] as TableAlignment
                        else TableAlignment.None
                    // The cell modifier chain is a 0.5-wide border, the header background on row 0
                    // only, and then a_2.i with 12f and 8f.
                    val cellModifier = androidx.compose.foundation.layout.a_2.i(
                        r.s_2.l(modifier, 0.5f, theme.border, shape)
                            .f(
                                if (rowIdx == 0) androidx.compose.foundation.a_2.b(modifier, theme.headerBackground, shape)
                                else modifier
                            ),
                        12f, 8f
                    )
                    // Left and Right take their box alignment from b0.a_2, while None and Center
                    // take theirs from b0.b_2.
                    val contentAlignment: b0.d_2 = when (alignment) {
                        TableAlignment.None -> b0.b_2.g
                        TableAlignment.Left -> b0.a_2.c
                        TableAlignment.Center -> b0.b_2.h
                        TableAlignment.Right -> b0.a_2.d
                    }
                    val cellPolicy = w.p_2.e(contentAlignment, false)
                    val cellHash = composer.P_3
                    val cellLocals = composer.m()
                    val cellMaterialized = b0.a_2.d(composer, cellModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    P.d_2.X(composer, setMeasurePolicy, cellPolicy)
                    P.d_2.X(composer, setLocals, cellLocals)
                    if (composer.O || composer.L() != cellHash) {
                        kotlin.jvm.internal.k_2.k(cellHash, composer, cellHash, setHash)
                    }
                    P.d_2.X(composer, setModifier, cellMaterialized)
                    // The text alignment comes from the same TableAlignment as the box alignment
                    // above, so each cell's box and text always agree.
                    val textAlign = when (alignment) {
                        TableAlignment.None -> 5
                        TableAlignment.Left -> 1
                        TableAlignment.Center -> 3
                        TableAlignment.Right -> 2
                    }
                    // Every cell, including the header, is drawn in theme.text with BodyTextStyle,
                    // so only the background sets the header apart.
                    L.T_2.c(
                        cell, null, theme.text, 0L, null, null, null, 0L, null,
                        T0.g_2(textAlign),
                        0L, 0, false, 0, 0, null,
                        null, BodyTextStyle, composer,
                        0, 12582912, 130554
                    )
                    // composer.p(true) runs once per cell, after its text.
                    composer.p(true)
                }
                // composer.p(false) runs once per row, after all of that row's cells.
                composer.p(false)
            }
            A0.Y_2.n(composer, false, true, true)
        }
    }
}
