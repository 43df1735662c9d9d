/*
 * Zero-argument callback that, when run, passes the captured summary's conversationId to the
 * captured one-argument callback and returns Unit.
 */
package app.assistant2;

public final class ClickAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final kotlin.jvm.functions.Function1 callback;
    public final ConversationSummary target;

    /**
     * The int comes last in the parameter list but is stored as index. The summary must be
     * non-null by the time invoke runs, because invoke reads its conversationId.
     */
    public ClickAction(kotlin.jvm.functions.Function1 function1, ConversationSummary conversationSummary, int i) {
        this.index = i;
        this.callback = function1;
        this.target = conversationSummary;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        ConversationSummary conversationSummary = this.target;
        switch (i) {
            case 0:
                this.callback.invoke(conversationSummary.conversationId);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(conversationSummary.conversationId);
                return kotlin.Unit.INSTANCE;
        }
    }
}
