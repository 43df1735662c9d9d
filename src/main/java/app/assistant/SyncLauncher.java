/*
 * Starts a project-related coroutine from a callback and uses a loading state as a gate. Kind 0
 * clears loading and launches a DeleteProjectAction. Any other kind launches
 * RemoveConversationFromProject only while loading is false, setting it to true first and passing
 * it to the action. invoke never waits for the job.
 */
package app.assistant;

import kotlin.Unit;
import coroutines.CoroutineHelpers;
import kotlin.jvm.functions.Function0;
import app.media2.RpcClient;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import app.assistant2.RemoveConversationFromProject;

public final class SyncLauncher implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final RpcClient session;
    public final String name;
    public final MutableState loading;
    public final MutableState output;
    public final Function0 callback;

    public SyncLauncher(CoroutineScope navigator, MutableState loading, RpcClient session, String name, Function0 callback, MutableState output, int kind) {
        this.kind = kind;
        this.scope = navigator;
        this.loading = loading;
        this.session = session;
        this.name = name;
        this.callback = callback;
        this.output = output;
    }

    @Override // functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.loading.setValue(Boolean.FALSE);
                CoroutineHelpers.launch$default(this.scope, null, null, new DeleteProjectAction(this.session, this.name, this.callback, this.output, null), 3);
                break;
            default:
                // The loading state must hold a non-null Boolean, because the check below unboxes
                // it.
                MutableState loadingState = this.loading;
                // only start when no request is already running
                if (!((Boolean) loadingState.getValue()).booleanValue()) {
                    // Setting the flag before the launch means a repeated call made while the job
                    // runs sees true and does nothing. The same state object is then handed to the
                    // action.
                    loadingState.setValue(Boolean.TRUE);
                    CoroutineHelpers.launch$default(this.scope, null, null, new RemoveConversationFromProject(this.session, this.name, this.callback, this.output, loadingState, null), 3);
                    break;
                }
                break;
        }
        return unit;
    }
}
