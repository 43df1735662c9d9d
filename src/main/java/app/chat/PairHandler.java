/*
 * Compose content lambda that renders UiHelpers.UsageWarningCard with the stored client, enabled
 * flag and two click callbacks, passing on the Composer it receives. Kind 0 and every other kind
 * make the same call. The second invoke argument is ignored, and the change value is derived from
 * the stored flags instead.
 */
package app.chat;

import app.media2.RpcClient;
import app.ui.helpers.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PairHandler implements Function2 {
    public final int kind;
    public final RpcClient scope;
    public final Boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int flags;

    public PairHandler(RpcClient scope, Boolean enabled, Function0 onClick, Function0 onLongClick, int flags, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                // Bit 0 is forced on before the call, so flags 4 becomes 5 and flags 5 stays 5.
                // The result of b0 on that number is the card's last argument.
                int changed = P.d_2.b0(flags | 1);
                UiHelpers.UsageWarningCard(scope, enabled, onClick, onLongClick, (androidx.compose.runtime.Composer)p0, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = P.d_2.b0(flags | 1);
                UiHelpers.UsageWarningCard(scope, enabled, onClick, onLongClick, (androidx.compose.runtime.Composer)p0, changed2);
                return Unit.INSTANCE;
        }
    }
}
