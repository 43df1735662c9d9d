/*
 * Starts background work from a no-argument callback. invoke launches a coroutine in the stored
 * scope whose body is a SendCodeAction for kind 0, or a DeleteDocument for any other kind. Both
 * are built from the same client, JSON payload, int state and output state, and invoke returns as
 * soon as the launch is issued.
 */
package app.assistant;

import kotlin.Unit;
import coroutines.CoroutineHelpers;
import kotlin.jvm.functions.Function0;
import app.media2.RpcClient;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class CoroutineLauncher implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final RpcClient session;
    public final JSONObject json;
    public final MutableIntState target;
    public final MutableState output;

    public CoroutineLauncher(CoroutineScope navigator, RpcClient session, JSONObject json, MutableIntState target, MutableState output, int kind) {
        this.kind = kind;
        this.scope = navigator;
        this.session = session;
        this.json = json;
        this.target = target;
        this.output = output;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Mask 3 has bits 0 and 1 set, which under the $default calling convention marks
                // the two null arguments as defaulted.
                CoroutineHelpers.launch$default(this.scope, null, null, new SendCodeAction(this.session, this.json, this.target, this.output, null), 3);
                return Unit.INSTANCE;
            default:
                CoroutineHelpers.launch$default(this.scope, null, null, new DeleteDocument(this.session, this.json, this.target, this.output, null), 3);
                return Unit.INSTANCE;
        }
    }
}
