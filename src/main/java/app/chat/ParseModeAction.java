package app.chat;

import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Restarts document parsing. Kind 0 requests automatic mode, and any other kind requests OCR mode.
 */
public final class ParseModeAction implements Function0 {
    public final int kind;
    public final u4.c_2 scope;
    public final P.b0_2 state;
    public final P.b0_2 settings;
    public final RpcClient scope2;
    public final String text;
    public final P.f0_2 mode;

    public ParseModeAction(u4.c_2 scope, P.b0_2 state, P.b0_2 settings, RpcClient scope2, String text, P.f0_2 mode, int kind) {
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
                // The mode strings are passed through as they are, so the receiving code must
                // accept exactly these names.
                DocumentParseSupport.startRetryParse(this.scope, this.state, this.settings, this.scope2, this.text, this.mode, "PARSE_MODE_AUTO");
                return Unit.INSTANCE;
            default:
                DocumentParseSupport.startRetryParse(this.scope, this.state, this.settings, this.scope2, this.text, this.mode, "PARSE_MODE_OCR");
                return Unit.INSTANCE;
        }
    }
}
