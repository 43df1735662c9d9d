/*
 * Restart lambda for AssistantUtils.renderMessage. It captures a memory status, callbacks for
 * actions, showing, hiding, items and futures, the message JSON, an RPC client, a scale, an extras
 * map and two changed-flag words. invoke casts its first argument to Composer and calls
 * renderMessage with the captured values in the order the constructor received them. The one
 * exception is which: the constructor takes it last, and renderMessage never receives it.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.media2.RpcClient;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class ComposeLambdaCall implements Function2 {

    /**
     * Set from the constructor's final parameter. It only chooses a switch branch and is not
     * forwarded.
     */
    public final int which;
    public final MemoryStatus memoryStatus;
    public final Function0 onAction;
    public final boolean enabled;
    public final boolean expanded;
    public final Function0 onShow;
    public final Function0 onHide;
    public final Function1 onItems;
    public final JSONObject message;
    public final RpcClient rpcClient;
    public final float scale;
    public final Map extras;
    public final Function1 onFuture;
    public final Function1 onModifier;
    public final int $$changed;
    public final int $$changed1;

    public ComposeLambdaCall(MemoryStatus memoryStatus, Function0 onAction, boolean enabled, boolean expanded, Function0 onShow, Function0 onHide, Function1 onItems, JSONObject message, RpcClient rpcClient, float scale, Map extras, Function1 onFuture, Function1 onModifier, int changed, int changed1, int which) {
        this.which = which;
        this.memoryStatus = memoryStatus;
        this.onAction = onAction;
        this.enabled = enabled;
        this.expanded = expanded;
        this.onShow = onShow;
        this.onHide = onHide;
        this.onItems = onItems;
        this.message = message;
        this.rpcClient = rpcClient;
        this.scale = scale;
        this.extras = extras;
        this.onFuture = onFuture;
        this.onModifier = onModifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both branches make the identical renderMessage call, so any value of which gives the
        // same result.
        switch (this.which) {
            case 0:
                ((Integer) changed).intValue();
                // The low bit is OR-ed into the first flags word only, forcing this restarted call
                // to recompose. The second word goes through updateChangedFlags without the extra
                // bit.
                AssistantUtils.renderMessage(this.memoryStatus, this.onAction, this.enabled, this.expanded, this.onShow, this.onHide, this.onItems, this.message, this.rpcClient, this.scale, this.extras, this.onFuture, this.onModifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                break;
            default:
                ((Integer) changed).intValue();
                AssistantUtils.renderMessage(this.memoryStatus, this.onAction, this.enabled, this.expanded, this.onShow, this.onHide, this.onItems, this.message, this.rpcClient, this.scale, this.extras, this.onFuture, this.onModifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                break;
        }
        return Unit.INSTANCE;
    }
}
