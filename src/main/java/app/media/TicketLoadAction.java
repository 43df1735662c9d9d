/*
 * A zero-argument action that starts a ModelListLoader2 load through
 * MediaJobScreensKt.startLoading on the captured scope. The loader gets the client, the media
 * kind, the ticket id and the form, error, loading and done states. The scope and the two
 * remaining states go to startLoading instead.
 */
package app.media;

import app.chat.ModelListLoader2;
import app.media2.RpcClient;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class TicketLoadAction implements Function0 {
    public final CoroutineScope $coroutineScope;
    public final MutableState $onSuccess;
    public final MutableState $onFailure;
    public final RpcClient $sessionApi;
    public final MediaKind $ticketRepo;
    public final MutableState $subject;
    public final MutableState $body;
    public final MutableState $attachments;
    public final String $ticketId;
    public final MutableState $errorState;
    public final MutableState $loading;
    public final MutableState $done;

    /**
     * Arguments arrive in a different order from the fields. The eight states map in turn to
     * subject, body, attachments, errorState, loading, done, onSuccess and onFailure, followed by
     * the id string, the scope and the client.
     */
    public TicketLoadAction(MediaKind mediaType, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, String str, CoroutineScope coroutineScope, RpcClient rpcClient) {
        this.$sessionApi = rpcClient;
        this.$ticketRepo = mediaType;
        this.$subject = mutableState;
        this.$body = mutableState2;
        this.$attachments = mutableState3;
        this.$ticketId = str;
        this.$errorState = mutableState4;
        this.$loading = mutableState5;
        this.$done = mutableState6;
        this.$coroutineScope = coroutineScope;
        this.$onSuccess = mutableState7;
        this.$onFailure = mutableState8;
    }

    @Override
    public final Object invoke() {
        // The loader receives nine captured values plus a trailing null. TicketSendCoroutine fills
        // the seventh to ninth slots with its send state, error state and sending flag instead.
        ModelListLoader2 contentFunction = new ModelListLoader2(this.$sessionApi, this.$ticketRepo, this.$subject, this.$body, this.$attachments, this.$ticketId, this.$errorState, this.$loading, this.$done, null);
        MediaJobScreensKt.startLoading(this.$coroutineScope, this.$onSuccess, this.$onFailure, contentFunction);
        return Unit.INSTANCE;
    }
}
