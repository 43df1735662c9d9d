/*
 * Replays one of four composable calls that share the same argument list: an RpcClient, a string,
 * a no-argument callback, the Composer and the changed flags. kind picks the target. Every branch
 * takes the same typed fields, so the Composer is the only thing cast.
 */
package app.chat;

import static androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags;

import androidx.compose.runtime.Composer;

import app.chat.ui.ChatUi;
import app.media2.RpcClient;
import app.support.ui.SupportScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Lambda implementation classes. Each holds the live lambda arguments captured
// at the call site and supplies them to the host function on invoke.
public final class DelegatingLauncher implements Function2 {
    public final RpcClient account;
    public final String name;
    public final Function0 callback;
    public final int mask;
    public final int kind;

    /**
     * Parameter order differs from field order: the changed mask comes first and the account last.
     */
    public DelegatingLauncher(int bits, int k, Function0 f, String str, RpcClient account) {
        kind = k;
        this.account = account;
        name = str;
        callback = f;
        mask = bits;
    }

    @Override
    public Object invoke(Object a, Object b) {
        int k = this.kind;
        Composer c = (Composer) a;
        ((Number) b).intValue();
        switch (k) {
            case 0: {
                // Each branch ORs 1 into the captured mask and runs it through updateChangedFlags
                // before the call.
                int flags = updateChangedFlags(mask | 1);
                AssistantUtils.ImagePromptField(account, name, callback, c, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                int flags = updateChangedFlags(mask | 1);
                ChatUi.UnlockConversationScreen(account, name, callback, c, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                int flags = updateChangedFlags(mask | 1);
                ChatUi.ShareDialog(account, name, callback, c, flags);
                return Unit.INSTANCE;
            }
            // Reached for kind 3 and for any kind outside 0 to 2.
            default: {
                int flags = updateChangedFlags(mask | 1);
                SupportScreens.PaymentDialog(account, name, callback, c, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
