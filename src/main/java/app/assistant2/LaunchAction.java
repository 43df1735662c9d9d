package app.assistant2;

/**
 * Index 0 launches a reload; any other index launches the enable-item block. Each launch is scoped
 * to the navigator.
 */
public final class LaunchAction implements functions.Function0 {
    public final int index;
    public final navigation.Navigator scope;
    public final ChatSession owner;

    public LaunchAction(navigation.Navigator navigator, ChatSession chatSession, int i) {
        this.index = i;
        this.scope = navigator;
        this.owner = chatSession;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        navigation.Navigator navigator = this.scope;
        ChatSession chatSession = this.owner;
        switch (i) {
            case 0:
                // The final 3 is a default-argument mask, so the nulls take the launch defaults
                // for context and start mode.
                async.CoroutineHelpers.launch(navigator, null, null, new ReloadBlock(chatSession, null), 3);
                return core.Unit.INSTANCE;
            default:
                async.CoroutineHelpers.launch(navigator, null, null, new EnableItemBlock(chatSession, null), 3);
                return core.Unit.INSTANCE;
        }
    }
}
