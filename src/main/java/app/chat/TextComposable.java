package app.chat;

import app.theme.AppTypography;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws text in one of three styles. Kind 0 uses the body style, kind 1 the caption style, and any
 * other kind the body style plus a modifier.
 */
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
                P.q_2 composer = (P.q_2)p0;
                // Drawing is skipped only when the changed bits equal 2 and the composer allows
                // skipping.
                if ((((Number)p1).intValue() & 3) != 2 || !composer.B()) {
                    // The copy mask overrides only the font weight field of the body style.
                    L.T_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, I0.K_2.a(AppTypography.body, 0L, 0L, null, null, N0.n_2.f, 0L, 0, 0L, null, null, 16777183), composer, 0, 0, 65534);
                    return Unit.INSTANCE;
                }
                composer.P();
                return Unit.INSTANCE;
            case 1:
                P.q_2 composer2 = (P.q_2)p0;
                if ((((Number)p1).intValue() & 3) != 2 || !composer2.B()) {
                    L.T_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.caption, composer2, 0, 0, 65534);
                    return Unit.INSTANCE;
                }
                composer2.P();
                return Unit.INSTANCE;
            default:
                P.q_2 composer3 = (P.q_2)p0;
                if ((((Number)p1).intValue() & 3) != 2 || !composer3.B()) {
                    I0.K_2 style = I0.K_2.a(AppTypography.body, 0L, 0L, null, null, N0.n_2.f, 0L, 0, 0L, null, null, 16777183);
                    b0.q_2 modifier = w.k0_2.a.a(true);
                    // The defaults mask 65532, not 65534, because the modifier argument is now
                    // supplied.
                    L.T_2.b(this.text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer3, 0, 0, 65532);
                    return Unit.INSTANCE;
                }
                composer3.P();
                return Unit.INSTANCE;
        }
    }
}
