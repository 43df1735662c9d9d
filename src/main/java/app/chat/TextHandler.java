/*
 * Compose content lambda with two constructors. Kind 0 shows DocumentParseSupport.showParseDialog
 * with the client, text, flags and a Function0 callback. Kind 1 shows ChatUi.LabeledSection with
 * the text, a second string and a composable body. The scope and callback fields are loosely typed
 * and cast back in invoke, so each kind must be built with its own constructor.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import app.chat.ui.ChatUi;
import app.media2.RpcClient;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextHandler implements Function2 {
    public final int kind;
    public final String text;
    public final Object scope;
    public final Function callback;
    public final int flags;
    public final int index;

    public TextHandler(int flags, int index, Function0 callback, String text, RpcClient scope) {
        this.kind = 0;
        this.scope = scope;
        this.text = text;
        this.flags = flags;
        this.callback = callback;
        this.index = index;
    }

    public TextHandler(String text, String scope, ComposableLambda callback, int flags, int index) {
        this.kind = 1;
        this.text = text;
        this.scope = scope;
        this.callback = callback;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        Composer composer = (Composer)p0;
        switch (kind) {
            case 0:
                // Kind 0 derives the change value from index with bit 0 set, so index 2 gives 3
                // before b0, and it passes flags as a plain argument.
                int changed = P.d_2.b0(this.index | 1);
                DocumentParseSupport.showParseDialog((RpcClient)this.scope, this.text, this.flags, (Function0)this.callback, composer, changed);
                return Unit.INSTANCE;
            default:
                // Kind 1 reverses the two roles. The change value comes from flags with bit 0 set,
                // and index is passed as the last argument.
                int changed2 = P.d_2.b0(flags | 1);
                ChatUi.LabeledSection(this.text, (String)this.scope, (ComposableLambda)this.callback, composer, changed2, this.index);
                return Unit.INSTANCE;
        }
    }
}
