package app.assistant2;

/**
 * Index 0 launches deletion of the conversation; any other index launches a toggle. Both run in
 * the navigator scope.
 */
public final class LaunchWithStateAction implements functions.Function0 {
    public final int index;
    public final navigation.Navigator scope;
    public final ChatSession owner;
    public final ConversationSummary state;

    public LaunchWithStateAction(navigation.Navigator navigator, ChatSession chatSession, ConversationSummary conversationSummary, int i) {
        this.index = i;
        this.scope = navigator;
        this.owner = chatSession;
        this.state = conversationSummary;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        navigation.Navigator navigator = this.scope;
        ChatSession chatSession = this.owner;
        ConversationSummary conversationSummary = this.state;
        switch (i) {
            case 0:
                // The mask 3 leaves context and start mode at their defaults.
                async.CoroutineHelpers.launch(navigator, null, null, new DeleteItemBlock(chatSession, conversationSummary, null), 3);
                return core.Unit.INSTANCE;
            default:
                async.CoroutineHelpers.launch(navigator, null, null, new ToggleItemBlock(chatSession, conversationSummary, null), 3);
                return core.Unit.INSTANCE;
        }
    }
}
