package app.chat;

/**
 * Holds the state of ChatConversation.cancelGeneration across suspensions.
 */
public final class ProcessContinuation extends Y3.c_2 {
    public int resultCode;
    public Object result;
    public ChatConversation chat;
    public final ChatConversation host;

    public ProcessContinuation(ChatConversation host, Y3.c_2 completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object i(Object result) {
        // Store the result, mark the call as resumed and re-enter the suspend function
        this.result = result;
        // Top bit marks a resumption of cancelGeneration.
        this.resultCode |= 0x80000000;
        return host.cancelGeneration(this);
    }
}
