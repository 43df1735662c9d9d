/*
 * Starts a reload of conversation data from inside a coroutine. It builds a ShareTokenTask for the
 * account, conversation id and loading state, then hands it, together with a scope and two further
 * states, to ChatUi.reloadData. create copies all six captured values into a new instance, and
 * invoke runs that copy once. The body has no suspension point of its own.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import app.chat.ui.ChatUi;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RpcClient account;
    public final String id;
    public final MutableState state;
    /**
     * The scope passed on to reloadData. create ignores the scope value given to invoke and copies
     * this field instead.
     */
    public final CoroutineScope scope;
    public final MutableState stateA;
    public final MutableState stateB;

    public UploadCoroutine(RpcClient account, String str, MutableState state, CoroutineScope navigator, MutableState stateA, MutableState stateB, Continuation $completion) {
        super(2, $completion);
        this.account = account;
        this.id = str;
        this.state = state;
        this.scope = navigator;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        UploadCoroutine uploadCoroutine = new UploadCoroutine(account, id, state, scope, stateA, stateB, $completion);
        return uploadCoroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        ShareTokenTask reloadData;
        CoroutineSingletons wrapSuspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0($result);
        RpcClient rpc = account;
        String conversationId = id;
        MutableState loading = state;
        Continuation continuation = null;
        int i = 0;
        reloadData = new ShareTokenTask(rpc, conversationId, loading, continuation, i);
        // stateA and stateB go to reloadData alongside the task, not into the task itself.
        ChatUi.reloadData(scope, stateA, stateB, reloadData);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scopeArg, Object completion) {
        return ((UploadCoroutine) create((CoroutineScope) scopeArg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
