/*
 * Compose content lambda whose invoke receives the Composer and a change mask, and draws one of
 * two things depending on which constructor built it. The first constructor sets kind 0: on each
 * recomposition that is not skipped, it shows an indicator tinted with the payload's accent
 * colour, but only when visible is true and label equals title. The second constructor sets kind 1
 * and shows a form text field with a password visual transformation. That field gets an adapter
 * built around the supplied callback and remembered in the composition.
 */
package app.chat;

import app.lima.theme.LimaColors;
import app.ui.helpers.TextFieldComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda. Kind 0 draws an indicator and kind 1 draws an input field; payload is
 * LimaColors or a Function1 to match.
 */
public final class ComposeContentHandler implements Function2 {
    public final int kind;
    public final String label;
    public final String title;
    public final boolean visible;
    public final Object payload;

    public ComposeContentHandler(boolean visible, String label, String title, LimaColors payload) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p0;
        int n = (Integer)p1;
        switch (kind) {
            case 0:
                // A mask whose low two bits equal 2, together with a composer that allows
                // skipping, keeps the previous output. For example, n = 6 gives 6 & 3 = 2 and
                // skips, while n = 1 gives 1 and draws.
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (this.visible && this.label.equals(this.title)) {
                    // In kind 0 the payload must be LimaColors; the second constructor stores a
                    // Function1 there instead.
                    LimaColors payload = (LimaColors)this.payload;
                    L.q_2.a(x3.e_2.b(), null, androidx.compose.foundation.layout.d_2.j(b0.n_2.a, 16), payload.getAccentValue(), composer, 432, 0);
                }
                break;
            default:
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Starts a group keyed by this constant. It must stay balanced with the
                    // endReplaceGroup call further down.
                    composer.startReplaceGroup(1721197517);
                    Function1 payload = (Function1)this.payload;
                    boolean changed = composer.changed(payload);
                    // Reuse the remembered adapter unless the callback changed.
                    Object adapter = composer.rememberedValue();
                    // A new ValueAdapter is built and stored when changed reports a different
                    // callback, or when the remembered slot equals P.m_2.a. Otherwise the adapter
                    // stored on an earlier pass is reused, so the field keeps receiving the same
                    // object.
                    if (changed || adapter == P.m_2.a) {
                        adapter = new ValueAdapter(0, payload);
                        composer.updateRememberedValue(adapter);
                    }
                    composer.endReplaceGroup();
                    // The field gets the label, the remembered adapter as its change handler, and
                    // then the title and visible values. The keyboard options and the
                    // PasswordVisualTransformation are built anew on each recomposition that
                    // draws.
                    TextFieldComponents.FormTextField(this.label, (Function1)adapter, androidx.compose.foundation.layout.d_2.c(b0.n_2.a, 1.0f), this.title, this.visible, false, false, true, 0, 0, null, null, E.KeyboardNamesKt.k0_2(0, 7, 0, 123), new androidx.compose.ui.text.input.PasswordVisualTransformation(), null, null, false, null, 0.0f, null, null, null, composer, 12583296, 384, 0, 4181856);
                }
        }
        return Unit.INSTANCE;
    }
}
