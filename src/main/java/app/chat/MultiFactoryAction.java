/*
 * Click action that holds one set of chat states and starts one of three flows, fixed by the
 * constructor used. Kind 0 passes the conversation, recorder and every state to
 * AssistantUtils.handleRecordedFile. Kind 1 builds a ResumeGenerationCoroutine and hands it to
 * AssistantUtils.launchRecording. Kind 2 launches a ChunkedMessageSender in the coroutine scope.
 * The loosely typed fields extra, source and aux hold different types per kind and are cast back
 * in invoke, so each kind must be built only through its matching constructor.
 */
package app.chat;

import android.content.Context;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class MultiFactoryAction implements Function0 {
    public final int kind;
    public final MutableState state;
    public final Object extra;
    public final Object source;
    public final MutableState draft;
    public final MutableState flag;
    /**
     * Kinds 0 and 1 store a MutableIntState here and cast it back. Kind 2 stores a plain
     * MutableState that is passed on without a cast.
     */
    public final MutableState count;
    public final MutableState loading;
    public final Object aux;
    public final MutableState error;
    public final CoroutineScope scope;
    public final MutableState listState;

    /**
     * Kind 0 handles a recorded file, but only while a recording is under way.
     */
    public MultiFactoryAction(ChatConversation source, VoiceRecorder extra, MutableState state, MutableState draft, MutableState flag, MutableState loading, MutableState error, MutableState listState, MutableIntState count, CoroutineScope scope, RpcClient aux) {
        this.kind = 0;
        this.state = state;
        this.extra = extra;
        this.source = source;
        this.draft = draft;
        this.flag = flag;
        this.count = count;
        this.loading = loading;
        this.aux = aux;
        this.error = error;
        this.scope = scope;
        this.listState = listState;
    }

    /**
     * Kind 1: extra is the Function1 given to the resume coroutine, and aux is the state given to
     * launchRecording, not a client.
     */
    public MultiFactoryAction(ChatConversation source, MutableState state, Function1 extra, MutableState draft, MutableState flag, MutableState loading, MutableState error, MutableIntState count, MutableState listState, CoroutineScope scope, MutableState aux) {
        this.kind = 1;
        this.source = source;
        this.state = state;
        this.extra = extra;
        this.draft = draft;
        this.flag = flag;
        this.loading = loading;
        this.error = error;
        this.count = count;
        this.listState = listState;
        this.scope = scope;
        this.aux = aux;
    }

    /**
     * Kind 2: source is an Android Context, extra is a plain state, and aux is the client handed
     * to the sender.
     */
    public MultiFactoryAction(CoroutineScope scope, RpcClient aux, MutableState state, MutableState draft, MutableState flag, MutableState loading, MutableState error, MutableState listState, MutableState extra, Context source, MutableState count) {
        this.kind = 2;
        this.scope = scope;
        this.aux = aux;
        this.state = state;
        this.draft = draft;
        this.flag = flag;
        this.loading = loading;
        this.error = error;
        this.listState = listState;
        this.extra = extra;
        this.source = source;
        this.count = count;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // When nothing is being recorded, the click does nothing.
                if (AssistantUtils.isRecording(this.state)) {
                    AssistantUtils.handleRecordedFile((ChatConversation)this.source, (VoiceRecorder)this.extra, this.state, this.draft, this.flag, this.loading, this.error, this.listState, (MutableIntState)this.count, this.scope, (RpcClient)this.aux);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The coroutine receives the conversation, the callback and the states.
                // launchRecording then gets the scope, the conversation and the aux state along
                // with it.
                ResumeGenerationCoroutine coroutine = new ResumeGenerationCoroutine((ChatConversation)this.source, this.state, (Function1)this.extra, this.draft, this.flag, this.loading, this.error, (MutableIntState)this.count, this.listState, null);
                AssistantUtils.launchRecording(this.scope, (ChatConversation)this.source, (MutableState)this.aux, coroutine);
                return Unit.INSTANCE;
            }
        }
        // Every kind other than 0 or 1 ends here, and these casts only succeed for fields laid out
        // by the third constructor.
        ChunkedMessageSender sender = new ChunkedMessageSender((RpcClient)this.aux, this.state, this.draft, this.flag, this.loading, this.error, this.listState, (MutableState)this.extra, (Context)this.source, this.count, null);
        // Launched with null in the two middle slots and 3 as the last argument. A new sender is
        // built on every click.
        coroutines.CoroutineHelpers.launch(this.scope, null, null, sender, 3);
        return Unit.INSTANCE;
    }
}
