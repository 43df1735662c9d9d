package app.chat;

import app.theme.AppColors;
import app.widgets.TextFieldComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda. Kind 0 draws an indicator and kind 1 draws an input field; payload is
 * AppColors or a Function1 to match.
 */
public final class ComposeContentHandler implements Function2 {
    public final int kind;
    public final String label;
    public final String title;
    public final boolean visible;
    public final Object payload;

    public ComposeContentHandler(boolean visible, String label, String title, AppColors payload) {
        this.kind = 0;
        this.visible = visible;
        this.label = label;
        this.title = title;
        this.payload = payload;
    }

    public ComposeContentHandler(String label, Function1 payload, String title, boolean visible) {
        this.kind = 1;
        this.label = label;
        this.payload = payload;
        this.title = title;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        P.q_2 composer = (P.q_2)p0;
        int n = (Integer)p1;
        switch (kind) {
            case 0:
                // When the changed bits show nothing new and the composer can skip, the group is
                // skipped.
                if ((n & 3) == 2 && composer.B()) {
                    composer.P();
                } else if (this.visible && this.label.equals(this.title)) {
                    AppColors payload = (AppColors)this.payload;
                    L.q_2.a(x3.e_2.b(), null, androidx.compose.foundation.layout.d_2.j(b0.n_2.a, 16), payload.accent, composer, 432, 0);
                }
                break;
            default:
                if ((n & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Starts a group keyed by this constant. It must stay balanced with the
                    // p(false) call further down.
                    composer.V(1721197517);
                    Function1 payload = (Function1)this.payload;
                    boolean changed = composer.f(payload);
                    // Reuse the remembered adapter unless the callback changed.
                    Object adapter = composer.L();
                    if (changed || adapter == P.m_2.a) {
                        adapter = new ValueAdapter(0, payload);
                        composer.f0(adapter);
                    }
                    composer.p(false);
                    TextFieldComponents.InputField(this.label, (Function1)adapter, androidx.compose.foundation.layout.d_2.c(b0.n_2.a, 1.0f), this.title, this.visible, false, false, true, 0, 0, null, null, new E.k0_2(0, 7, 0, 123), new O0.u_2(), null, null, false, null, 0.0f, null, null, null, composer, 12583296, 384, 0, 4181856);
                }
        }
        return Unit.INSTANCE;
    }
}
