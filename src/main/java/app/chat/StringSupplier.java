/*
 * Zero-argument supplier that returns P.d_2.P applied to the stored text and P.V_2.i each time it
 * is invoked. Every kind takes the same path, so the kind value makes no difference to the call.
 */
package app.chat;

import kotlin.jvm.functions.Function0;

public final class StringSupplier implements Function0 {
    public final int kind;
    public final String text;

    public StringSupplier(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return P.d_2.P(this.text, P.V_2.i);
            case 1:
                return P.d_2.P(this.text, P.V_2.i);
            case 2:
                return P.d_2.P(this.text, P.V_2.i);
            default:
                return P.d_2.P(this.text, P.V_2.i);
        }
    }
}
