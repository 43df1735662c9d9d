package app.chat;

import android.content.Context;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * One class serves three constructors; kind records which one ran and decides how the untyped
 * fields are cast in invoke.
 */
public final class MultiFactoryAction implements Function0 {
    public final int kind;
    public final P.b0_2 state;
    /**
     * extra, source and aux hold different types per kind, so a cast in invoke only holds for the
     * constructor that set the matching kind.
     */
    public final Object extra;
    public final Object source;
    public final P.b0_2 draft;
    public final P.b0_2 flag;
    public final P.b0_2 count;
    public final P.b0_2 loading;
    public final Object aux;
    public final P.b0_2 error;
    public final CoroutineScope scope;
    public final P.b0_2 listState;

    /**
     * Kind 0 handles a recorded file, but only while voice loading is reported.
     */
    public MultiFactoryAction(ChatConversation source, ApiClient extra, P.b0_2 state, P.b0_2 draft, P.b0_2 flag, P.b0_2 loading, P.b0_2 error, P.b0_2 listState, P.f0_2 count, CoroutineScope scope, RpcClient aux) {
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
     * Kind 1 resumes generation through launchRecording.
     */
    public MultiFactoryAction(ChatConversation source, P.b0_2 state, Function1 extra, P.b0_2 draft, P.b0_2 flag, P.b0_2 loading, P.b0_2 error, P.f0_2 count, P.b0_2 listState, CoroutineScope scope, P.b0_2 aux) {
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
     * Kind 2 sends chunked messages, and source here is an Android Context.
     */
    public MultiFactoryAction(CoroutineScope scope, RpcClient aux, P.b0_2 state, P.b0_2 draft, P.b0_2 flag, P.b0_2 loading, P.b0_2 error, P.b0_2 listState, P.b0_2 extra, Context source, P.b0_2 count) {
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
                // When voice loading is not reported, the click does nothing.
                if (AnswerMessage.isVoiceLoading(this.state)) {
                    AnswerMessage.handleRecordedFile((ChatConversation)this.source, (ApiClient)this.extra, this.state, this.draft, this.flag, this.loading, this.error, this.listState, (P.f0_2)this.count, this.scope, (RpcClient)this.aux);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ResumeGenerationCoroutine coroutine = new ResumeGenerationCoroutine((ChatConversation)this.source, this.state, (Function1)this.extra, this.draft, this.flag, this.loading, this.error, (P.f0_2)this.count, this.listState, null);
                AnswerMessage.launchRecording(this.scope, (ChatConversation)this.source, (P.b0_2)this.aux, coroutine);
                return Unit.INSTANCE;
            }
        }
        ChunkedMessageSender sender = new ChunkedMessageSender((RpcClient)this.aux, this.state, this.draft, this.flag, this.loading, this.error, this.listState, (P.b0_2)this.extra, (Context)this.source, this.count, null);
        // Mask 3 leaves the context and start arguments at their defaults for the launch.
        p4.z_2.t(this.scope, null, null, sender, 3);
        return Unit.INSTANCE;
    }
}
