/*
 * Zero-argument action that starts a coroutine in the captured scope, with no added context and
 * the default start mode. Index 0 runs a ReloadBlock for the session; any other index runs an
 * EnableItemBlock.
 */
package app.assistant2;

public final class LaunchAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final ChatSession owner;

    public LaunchAction(kotlinx.coroutines.CoroutineScope navigator, ChatSession chatSession, int i) {
        this.index = i;
        this.scope = navigator;
        this.owner = chatSession;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        kotlinx.coroutines.CoroutineScope navigator = this.scope;
        ChatSession chatSession = this.owner;
        switch (i) {
            case 0:
                // launch returns at once and its Job is discarded, so this action neither waits
                // for the block to finish nor sees how it ends.
                kotlinx.coroutines.BuildersKt.launch(navigator, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReloadBlock(chatSession, null));
                return kotlin.Unit.INSTANCE;
            default:
                kotlinx.coroutines.BuildersKt.launch(navigator, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EnableItemBlock(chatSession, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
