/*
 * Renders a confirmation dialog's content: a title, a body line in the theme's secondaryText
 * colour, and a full-width row holding a dismiss button and a confirm button. All work happens in
 * invoke. The row's node is given its measure policy, locals, hash and modifier, in that order,
 * before the two buttons are emitted. The loading flag disables both buttons and is also passed to
 * the confirm button as its seventh argument.
 */
package app.content

import q2.AppButton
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
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import v3.AppTheme
import v3.BodyTextStyle
import v3.LocalAppTheme
import v3.TitleTextStyle
import androidx.compose.runtime.Composer

class DialogContent(
    private val title: String,
    private val body: String,
    private val loading: Boolean,
    private val onDismiss: () -> Unit,
    private val dismissLabel: String,
    private val destructive: Boolean,
    private val onConfirm: () -> Unit,
    private val confirmLabel: String,
) : (w.x_2, Composer, Int) -> Unit {
    override fun invoke(p1: w.x_2, composer: Composer, flags: Int) {
        // Only bits 1 and 16 of flags matter here: when flags has 16 set and 1 clear, the body
        // runs only if composer.B() returns false, and otherwise composer.P() runs. Any other
        // combination, such as 17 or 0, always runs the body.
        if ((flags and 17) != 16 || !composer.B()) {
            L.T_2.b(
                this.title, null, 0L, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null,
                TitleTextStyle, composer,
                0, 1572864, 65534
            )
            // The theme is read from LocalAppTheme after the title is emitted, and only the body
            // text uses its secondaryText colour.
            val tokens = composer.k(LocalAppTheme) as AppTheme
            L.T_2.b(
                this.body, null, tokens.secondaryText, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null,
                BodyTextStyle, composer,
                0, 1572864, 65530
            )
            val fillWidth = androidx.compose.foundation.layout.d_2.c(b0.n_2.a, 1.0f)
            // The row policy uses a gap of 8 between children and takes the composer passed to
            // invoke.
            val rowPolicy = w.g0_2.b(w.k_2.h(8f, b0.b_2.r), b0.b_2.m, composer, 6)
            val hash = composer.P_3
            val locals = composer.m()
            val materialized = b0.a_2.d(composer, fillWidth)
            val factory = z0.j_2.b
            composer.Z()
            // The setters below run on both branches, whichever of composer.l(factory) or
            // composer.i0() is called.
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.i0()
            }
            P.d_2.X(composer, z0.j_2.f, rowPolicy)
            P.d_2.X(composer, z0.j_2.e, locals)
            val setHash = z0.j_2.g
            // The hash setter is called only when composer.O is true or the value returned by
            // composer.L() differs from hash, so an unchanged hash skips the write.
            if (composer.O || composer.L() != hash) {
                kotlin.jvm.internal.k_2.k(hash, composer, hash, setHash)
            }
            P.d_2.X(composer, z0.j_2.d, materialized)
            // variant is reused: it is Outline for the dismiss button and is reassigned before the
            // confirm button.
            var variant = ButtonVariant.Outline
            val sm = ButtonSize.Sm
            // Both buttons get the same enabled value, so loading=true disables dismiss as well as
            // confirm.
            val enabled = !loading
            AppButton(
                onDismiss, null, this.dismissLabel, variant, sm, enabled, false,
                null, null, null, null, null, false, false, null, composer,
                27648, 0, 32706
            )
            // destructive=true gives a Destructive confirm button and false gives a Primary one,
            // while dismiss stays Outline either way.
            variant = if (this.destructive) ButtonVariant.Destructive else ButtonVariant.Primary
            AppButton(
                onConfirm, null, this.confirmLabel, variant, sm, enabled, loading,
                null, null, null, null, null, false, false, null, composer,
                24576, 0, 32642
            )
            composer.p(true)
        } else {
            composer.P()
        }
    }
}
