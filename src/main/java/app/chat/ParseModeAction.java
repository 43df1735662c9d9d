/*
 * Zero-argument action that starts DocumentParseSupport.startRetryParse with its saved coroutine
 * scope, two states, client, text and mode holder. The kind only picks the mode string: 0 asks for
 * PARSE_MODE_AUTO and every other kind asks for PARSE_MODE_OCR.
 */
package app.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.media2.RpcClient;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ParseModeAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState state;
    public final MutableState settings;
    public final RpcClient scope2;
    public final String text;
    public final MutableIntState mode;

    public ParseModeAction(CoroutineScope scope, MutableState state, MutableState settings, RpcClient scope2, String text, MutableIntState mode, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.settings = settings;
        this.scope2 = scope2;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Fields are passed in declaration order. scope2 is the client, distinct from the
                // coroutine scope in the first slot.
                DocumentParseSupport.startRetryParse(this.scope, this.state, this.settings, this.scope2, this.text, this.mode, "PARSE_MODE_AUTO");
                return Unit.INSTANCE;
            default:
                DocumentParseSupport.startRetryParse(this.scope, this.state, this.settings, this.scope2, this.text, this.mode, "PARSE_MODE_OCR");
                return Unit.INSTANCE;
        }
    }
}
