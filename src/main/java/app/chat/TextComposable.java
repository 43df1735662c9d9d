/*
 * Compose content lambda that draws the stored text with L.T_2.b in one of three styles chosen by
 * kind. Kind 0 uses the body typography passed through I0.K_2.a. Kind 1 uses the caption
 * typography as it is. Any other kind uses the same adjusted body style plus a modifier from
 * w.k0_2.a.a(true). Every kind first checks the change mask, so an unchanged call can be skipped
 * instead of drawn.
 */
package app.chat;

import app.lima.theme.AppTypography;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    public final int kind;
    public final String text;

    public TextComposable(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p0;
                // Draws unless the low two bits of the mask are 2 and the composer allows
                // skipping. A mask of 2 while skipping jumps to the group end, while a mask of 0
                // or 3 always draws.
                if ((((Number)p1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    L.T_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, I0.K_2.a(AppTypography.body, 0L, 0L, null, null, N0.n_2.f, 0L, 0, 0L, null, null, 16777183), composer, 0, 0, 65534);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)p0;
                if ((((Number)p1).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // The caption style is passed straight through, with no copy step.
                    L.T_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.caption, composer2, 0, 0, 65534);
                    return Unit.INSTANCE;
                }
                composer2.skipToGroupEnd();
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer)p0;
                if ((((Number)p1).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    // The style and the modifier are rebuilt on each recomposition that draws,
                    // since neither is remembered.
                    androidx.compose.ui.text.TextStyle style = I0.K_2.a(AppTypography.body, 0L, 0L, null, null, N0.n_2.f, 0L, 0, 0L, null, null, 16777183);
                    androidx.compose.ui.Modifier modifier = w.k0_2.a.a(true);
                    // Only this kind fills the modifier slot, and its final argument differs from
                    // the other two kinds.
                    L.T_2.b(this.text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer3, 0, 0, 65532);
                    return Unit.INSTANCE;
                }
                composer3.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
