/*
 * A coroutine body that clears a send state to an empty list and a flag to false, then starts a
 * ModelListLoader2 load through MediaJobScreensKt.startLoading on the captured scope. It does not
 * suspend: startLoading takes the loader, and i returns Unit right after. invoke uses e to build a
 * copy bound to the new continuation, then runs it with Unit.
 */
package app.media;

import app.chat.ModelListLoader2;
import app.media2.RpcClient;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class TicketSendCoroutine extends Y3.i_2 implements Function2<Object, Object, Object> {
    public final MutableState $sendState;
    public final MutableState $sendingFlag;
    public final RpcClient $sessionApi;
    public final MediaKind $ticketRepo;
    public final MutableState $subject;
    public final MutableState $body;
    public final MutableState $attachments;
    public final String $ticketId;
    public final MutableState $errorState;
    public final CoroutineScope $coroutineScope;
    public final MutableState $onSuccess;
    public final MutableState $onFailure;

    /**
     * The eight states map in turn to sendState, sendingFlag, subject, body, attachments,
     * errorState, onSuccess and onFailure. The client, media kind, id string and scope are placed
     * between them as in the signature.
     */
    public TicketSendCoroutine(MutableState mutableState, MutableState mutableState2, RpcClient rpcClient, MediaKind mediaType, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, String str, MutableState mutableState6, CoroutineScope coroutineScope, MutableState mutableState7, MutableState mutableState8, Continuation continuation) {
        super(2, continuation);
        this.$sendState = mutableState;
        this.$sendingFlag = mutableState2;
        this.$sessionApi = rpcClient;
        this.$ticketRepo = mediaType;
        this.$subject = mutableState3;
        this.$body = mutableState4;
        this.$attachments = mutableState5;
        this.$ticketId = str;
        this.$errorState = mutableState6;
        this.$coroutineScope = coroutineScope;
        this.$onSuccess = mutableState7;
        this.$onFailure = mutableState8;
    }

    @Override
    public final Continuation e(Continuation completion, Object obj) {
        // Each captured value must be passed back in constructor order. All the states share the
        // MutableState type, so a swapped pair would still compile.
        return new TicketSendCoroutine(this.$sendState, this.$sendingFlag, this.$sessionApi, this.$ticketRepo, this.$subject, this.$body, this.$attachments, this.$ticketId, this.$errorState, this.$coroutineScope, this.$onSuccess, this.$onFailure, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TicketSendCoroutine) e((Continuation) obj2, obj)).i(Unit.INSTANCE);
    }

    @Override
    public final Object i(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        // Both resets happen before the loader is built and started, so the load begins with an
        // empty list and the flag false. The same two states are then handed to the loader.
        this.$sendState.setValue(kotlin.collections.CollectionsKt.emptyList());
        this.$sendingFlag.setValue(Boolean.FALSE);
        // The seventh to ninth loader arguments are $sendState, $errorState and $sendingFlag,
        // unlike the errorState, loading and done states passed by TicketLoadAction.
        ModelListLoader2 contentFunction = new ModelListLoader2(this.$sessionApi, this.$ticketRepo, this.$subject, this.$body, this.$attachments, this.$ticketId, this.$sendState, this.$errorState, this.$sendingFlag, null);
        MediaJobScreensKt.startLoading(this.$coroutineScope, this.$onSuccess, this.$onFailure, contentFunction);
        return Unit.INSTANCE;
    }
}
