/*
 * Keeps ChatSession.scroll's state across suspension. On resume it records the result, sets
 * resultState's sign bit and calls scroll again with a null first argument and itself.
 */
package app.assistant2;

public final class ScrollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatSession owner;
    public Object result;
    public final ChatSession parent;
    public int resultState;

    public ScrollContinuation(ChatSession chatSession, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = chatSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.parent.scroll(null, this);
    }
}
