/*
 * Composable lambda that emits one layout node, built from a modifier chain and a measure policy,
 * with an AppDivider as its content. The modifier, composite key hash, locals map and factory are
 * all read before the node calls so that each later X call can apply them.
 */
package app.assistant2

import app.widgets.AppDivider
import P.B
import P.L
import P.O
import P.P
import P.P_3
import P.Z
import P.i0
import P.l
import P.m
import P.p
import androidx.compose.runtime.Composer

object ConversationSummaryContent : g4.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // The body is skipped only when the low two bits of changedArg equal 2 and composer.B()
        // returns true; otherwise the node is rebuilt.
        if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            val modifier = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.d_2.e(b0.a_2.b(b0.n_2.a, w.M_2(3, 6)), 56),
                    1.0f,
                ),
                16,
                0.0f,
                2,
            )
            val measurePolicy = w.p_2.e(b0.b_2.g, false)
            val compositeKeyHash = composer.P_3
            val localMap = composer.m()
            val materializedModifier = b0.a_2.d(composer, modifier)
            val factory = z0.j_2.b
            // Create or reuse the layout node, then apply measure policy, locals and modifier.
            composer.Z()
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.i0()
            }
            P.d_2.X(composer, z0.j_2.f, measurePolicy)
            P.d_2.X(composer, z0.j_2.e, localMap)
            val keyHashUpdater = z0.j_2.g
            // The key hash is rewritten whenever O is set, or when L() no longer matches the value
            // captured from P_3.
            if (composer.O || composer.L() != compositeKeyHash) {
                kotlin.jvm.internal.k_2.k(compositeKeyHash, composer, compositeKeyHash, keyHashUpdater)
            }
            P.d_2.X(composer, z0.j_2.d, materializedModifier)
            // AppDivider is called after the modifier is applied and before p(true).
            AppDivider.Content(null, false, composer, 0)
            composer.p(true)
        }
        // Both branches return the same value, so callers get an identical result whether or not
        // the body ran.
        return S3.o_2.a
    }
}
