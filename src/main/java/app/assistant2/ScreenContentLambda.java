/*
 * Replays one call to d_2.G. Each time it is invoked with a composer, it passes the twelve
 * captured values, that composer and two flag words derived from the captured ones. Every field is
 * final, so each replay uses exactly the values given at construction, and the lambda can be run
 * again later with the same inputs.
 */
package app.assistant2;

import app.media2.RpcClient;

import consent.ConsentState;

public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final RpcClient rpc;
    public final kotlin.jvm.functions.Function0 onStart;
    public final ChatSession session;
    public final AccountViewModel account;
    public final ConsentState consent;
    public final kotlin.jvm.functions.Function1 onItem;
    public final kotlin.jvm.functions.Function0 onClear;
    public final Destination destination;
    public final kotlin.jvm.functions.Function1 onFilter;
    public final int changedFlags;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onAction;
    public final int changedFlags2;

    /**
     * Parameters map one to one, in order, onto the fields, with the two flag words last. invoke
     * passes them to G in that same order, so any reordering has to be made in both places.
     */
    public ScreenContentLambda(boolean z, RpcClient rpcClient, kotlin.jvm.functions.Function0 function0, ChatSession chatSession, AccountViewModel accountViewModel, ConsentState consentState, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 function02, Destination destination, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function1 function13, int i, int i2) {
        this.enabled = z;
        this.rpc = rpcClient;
        this.onStart = function0;
        this.session = chatSession;
        this.account = accountViewModel;
        this.consent = consentState;
        this.onItem = function1;
        this.onClear = function02;
        this.destination = destination;
        this.onFilter = function12;
        this.onDismiss = function03;
        this.onAction = function13;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        int i = this.changedFlags;
        // Bit 0 is ORed into the first flag word only; Compose uses that bit to force the call to
        // run instead of skipping. For example, captured flags 6 become 7 before
        // updateChangedFlags.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i | 1);
        int i2 = this.changedFlags2;
        boolean z = this.enabled;
        RpcClient rpcClient = this.rpc;
        kotlin.jvm.functions.Function0 function0 = this.onStart;
        ChatSession chatSession = this.session;
        AccountViewModel accountViewModel = this.account;
        ConsentState consentState = this.consent;
        kotlin.jvm.functions.Function1 function1 = this.onItem;
        kotlin.jvm.functions.Function0 function02 = this.onClear;
        Destination destination = this.destination;
        kotlin.jvm.functions.Function1 function12 = this.onFilter;
        kotlin.jvm.functions.Function0 function03 = this.onDismiss;
        kotlin.jvm.functions.Function1 function13 = this.onAction;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The second flag word goes through updateChangedFlags without the force bit.
        int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i2);
        com.bumptech.glide.d_2.G(z, rpcClient, function0, chatSession, accountViewModel, consentState, function1, function02, destination, function12, function03, function13, composer, updateChangedFlags, updateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
