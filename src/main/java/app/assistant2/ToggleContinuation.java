package app.assistant2;

/**
 * Keeps ChatSession.toggle's state, including an enabled flag, across suspension. On resume it
 * records the result, sets resultState's sign bit and calls toggle again with false and itself.
 */
public final class ToggleContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatSession owner;
    public boolean enabled;
    public Object result;
    public int resultState;
    public final ChatSession parent;

    public ToggleContinuation(ChatSession chatSession, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = chatSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.parent.toggle(false, this);
    }
}
