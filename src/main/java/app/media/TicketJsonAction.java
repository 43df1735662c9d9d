/*
 * A zero-argument action that builds a SuspendSearchAction from the session client, the JSON
 * object and one state. It then hands that action to MediaJobScreensKt.startLoading on the
 * captured scope, together with two other states, and returns Unit.
 */
package app.media;

import app.chat.SuspendSearchAction;
import app.media2.RpcClient;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import org.json.JSONObject;

public final class TicketJsonAction implements Function0 {
    public final RpcClient $sessionApi;
    public final JSONObject $json;
    public final MutableState $state;
    public final CoroutineScope $coroutineScope;
    /**
     * $onSuccess and $onFailure go only to startLoading and never to the loader.
     */
    public final MutableState $onSuccess;
    public final MutableState $onFailure;

    public TicketJsonAction(RpcClient rpcClient, JSONObject jSONObject, MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, MutableState mutableState3) {
        this.$sessionApi = rpcClient;
        this.$json = jSONObject;
        this.$state = mutableState;
        this.$coroutineScope = coroutineScope;
        this.$onSuccess = mutableState2;
        this.$onFailure = mutableState3;
    }

    @Override
    public final Object invoke() {
        // A new loader is built on each invoke, so repeated invokes each start their own load with
        // the same captured values; the trailing null and 2 are passed as given.
        SuspendSearchAction contentFunction = new SuspendSearchAction(this.$sessionApi, this.$json, this.$state, null, 2);
        MediaJobScreensKt.startLoading(this.$coroutineScope, this.$onSuccess, this.$onFailure, contentFunction);
        return Unit.INSTANCE;
    }
}
