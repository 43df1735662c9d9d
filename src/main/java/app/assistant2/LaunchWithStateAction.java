/*
 * Zero-argument action that launches a coroutine in the captured scope, with no added context and
 * default start, for the captured session and summary. Index 0 runs DeleteItemBlock; any other
 * index runs ToggleItemBlock.
 */
package app.assistant2;

public final class LaunchWithStateAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final ChatSession owner;
    public final ConversationSummary state;

    public LaunchWithStateAction(kotlinx.coroutines.CoroutineScope navigator, ChatSession chatSession, ConversationSummary conversationSummary, int i) {
        this.index = i;
        this.scope = navigator;
        this.owner = chatSession;
        this.state = conversationSummary;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        kotlinx.coroutines.CoroutineScope navigator = this.scope;
        ChatSession chatSession = this.owner;
        ConversationSummary conversationSummary = this.state;
        // Only 0 is special, so index 1 and index 5 both reach the default branch and toggle.
        // launch returns at once and its Job is discarded, so the action never waits for the
        // delete or the toggle to finish.
        switch (i) {
            case 0:
                kotlinx.coroutines.BuildersKt.launch(navigator, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteItemBlock(chatSession, conversationSummary, null));
                return kotlin.Unit.INSTANCE;
            default:
                kotlinx.coroutines.BuildersKt.launch(navigator, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ToggleItemBlock(chatSession, conversationSummary, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
