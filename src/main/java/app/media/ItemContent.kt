/*
 * Provides two fixed composable bodies, chosen by variant. Variant 0 emits one layout node built
 * from a modifier chain and a measure policy, and its only child is ErrorText.render. Any other
 * variant draws a fixed title text in the theme's title colour with AppTypography.title. Both take
 * the Composer from p2 and the change flags from p3, and both return Unit.
 */
package app.media

import app.theme.AppTheme
import app.theme.AppTypography
import app.theme.ThemeLocals
import app.ui.ErrorText
import P.B
import P.L
import P.O
import P.P
import P.P_3
import P.Z
import P.i0
import P.k
import P.l
import P.m
import P.p
import app.theme.titleColor
import androidx.compose.runtime.Composer

class ItemContent(
    val variant: Int,
) : g4.f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                // For the skip check, p3 = 16 gives 16 and 17 = 16, so the body may be skipped; p3
                // = 0 or 17 never gives 16, so the body always runs.
                val composer = p2 as Composer
                // Skip when nothing changed since the last composition
                if ((((p3 as Int) and 17) == 16 && composer.B())) {
                    composer.P()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2
                        .h(
                            androidx.compose.foundation.layout.d_2
                                .c(
                                    b0.n_2.a,
                                    1.0f,
                                ),
                            12,
                        )
                    val measurePolicy = w.p_2.e(b0.b_2.h, false)
                    val currentGroup = composer.P_3
                    val localMap = composer.m()
                    val linkRect = b0.a_2.d(composer, modifier)
                    val nodeFactory = z0.j_2.b
                    // The calls from Z() through p(true) form one node emission sequence: O
                    // chooses between l(nodeFactory) and i0(), then the measure policy, local map
                    // and modifier go to P.d_2.X with their z0.j_2 keys.
                    composer.Z()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    P.d_2.X(composer, z0.j_2.f, measurePolicy)
                    P.d_2.X(composer, z0.j_2.e, localMap)
                    val setter = z0.j_2.g
                    if (composer.O || composer.L() != currentGroup) {
                        kotlin.jvm.internal.k_2.k(currentGroup, composer, currentGroup, setter)
                    }
                    P.d_2.X(composer, z0.j_2.d, linkRect)
                    ErrorText.render(null, 20, null, composer, 48, 5)
                    composer.p(true)
                }
            }

            else -> {
                val composer = p2 as Composer
                if ((((p3 as Int) and 17) == 16 && composer.B())) {
                    composer.P()
                } else {
                    // Every variant other than 0 lands here, and the title colour is read from
                    // ThemeLocals.localAppTheme on each composition.
                    L.T_2.b(
                        "ساخته\u200cهای شما",
                        null,
                        (composer.k(ThemeLocals.localAppTheme) as AppTheme).titleColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        AppTypography.title,
                        composer,
                        6,
                        0,
                        65530,
                    )
                }
            }
        }
        return Unit
    }

    companion object {
        /**
         * These are shared instances, and because variant is the only state, one instance per
         * variant is enough.
         */
        @JvmField val LAYOUT_ITEM: ItemContent = ItemContent(0)
        @JvmField val TEXT_ITEM: ItemContent = ItemContent(1)
    }
}
