/*
 * Click handler with three behaviours chosen by the constructor used; each shares busyState, scope
 * and rpcClient. Variant 0 stores a string payload in primaryState only if that state is empty,
 * then launches a MemoryAndPasswordTask through AssistantUtils.launchRecording. Variant 1 builds a
 * ToggleFavoriteAction for a gallery job, wraps it in ErrorAwareAction and launches it when
 * busyState is false. Variant 2 hands everything to SupportScreens.requestAction with the tag
 * RequestHuman.
 */
package app.chat;

import app.media.ErrorAwareAction;
import app.media.GalleryWork;
import app.media.ToggleFavoriteAction;
import app.media2.RpcClient;
import app.support.ui.SupportScreens;

import kotlin.Unit;
import coroutines.CoroutineHelpers;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.internal.ContextScope;

import java.util.List;

import org.json.JSONObject;

public final class MemoryEditLambda implements Function0 {
    public final int variant;
    /**
     * A String in variants 0 and 2 and a GalleryWork in variant 1; invoke casts it according to
     * variant.
     */
    public final Object payload;
    public final RpcClient rpcClient;
    public final MutableState primaryState;
    public final MutableState secondaryState;
    public final CoroutineScope scope;
    public final MutableState busyState;
    /**
     * Holds a ChatConversation in variant 0 and a MutableState in variants 1 and 2.
     */
    public final Object extra;

    /**
     * Variant 1 constructor; scope must be a ContextScope because invoke casts it back to one.
     */
    public MemoryEditLambda(GalleryWork payload, RpcClient rpcClient, MutableState primaryState,
            MutableState secondaryState, ContextScope scope, MutableState busyState, MutableState extra) {
        variant = 1;
        this.payload = payload;
        this.rpcClient = rpcClient;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.scope = scope;
        this.busyState = busyState;
        this.extra = extra;
    }

    /**
     * Variant 0 constructor; primaryState comes before rpcClient here, unlike in the other two
     * constructors.
     */
    public MemoryEditLambda(String payload, MutableState primaryState, RpcClient rpcClient,
            MutableState secondaryState, CoroutineScope scope, ChatConversation extra, MutableState busyState) {
        variant = 0;
        this.payload = payload;
        this.primaryState = primaryState;
        this.rpcClient = rpcClient;
        this.secondaryState = secondaryState;
        this.scope = scope;
        this.extra = extra;
        this.busyState = busyState;
    }

    /**
     * Variant 2 constructor; scope may be any CoroutineScope and is passed on without a cast.
     */
    public MemoryEditLambda(CoroutineScope scope, MutableState primaryState, MutableState secondaryState,
            RpcClient rpcClient, String payload, MutableState busyState, MutableState extra) {
        variant = 2;
        this.scope = scope;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.rpcClient = rpcClient;
        this.payload = payload;
        this.busyState = busyState;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        MutableState busyState = this.busyState;
        CoroutineScope scope = this.scope;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object extra = this.extra;
        switch (variant) {
            case 0:
                {
                    MutableState primaryState = this.primaryState;
                    // Acts only when the stored text has length 0. The payload is written before
                    // launching, so any later invoke takes the no-op branch. The cast also
                    // requires primaryState to hold a String.
                    if (((String) primaryState.getValue()).length() <= 0) {
                        String value = (String) payload;
                        primaryState.setValue(value);
                        MemoryAndPasswordTask task = new MemoryAndPasswordTask(this.rpcClient, value,
                                this.secondaryState, primaryState, null);
                        AssistantUtils.launchRecording(scope, (ChatConversation) extra, busyState, task);
                    }
                    return unit;
                }
            case 1:
                {
                    JSONObject job = ((GalleryWork) payload).getJob();
                    MutableState primaryState = this.primaryState;
                    MutableState secondaryState = this.secondaryState;
                    ContextScope contextScope = (ContextScope) scope;
                    // The action object is built on every invoke, even when busyState then blocks
                    // the launch.
                    ToggleFavoriteAction action = new ToggleFavoriteAction(primaryState, secondaryState, null, job,
                            this.rpcClient);
                    // Start only one request at a time.
                    if (!(Boolean) busyState.getValue()) {
                        // busyState is set to true synchronously, before launch, so a second tap
                        // sees it at once; the same state is handed to ErrorAwareAction with the
                        // extra state.
                        busyState.setValue(Boolean.TRUE);
                        CoroutineHelpers.launch(contextScope, null, null,
                                new ErrorAwareAction(action, (MutableState) extra, busyState, null), 3);
                    }
                    return unit;
                }
            default:
                {
                    RpcClient client = this.rpcClient;
                    MutableState busy = this.busyState;
                    MutableState extraState = (MutableState) extra;
                    // Unlike variant 1, this branch does not check busyState itself; it passes
                    // busy on to requestAction.
                    SupportScreens.requestAction(this.scope, this.primaryState, this.secondaryState, client,
                            (String) payload, busy, extraState, "RequestHuman", null, null, null, 1792);
                    return unit;
                }
        }
    }
}
