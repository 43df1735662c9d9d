/*
 * Keeps ChatSession.select's state across suspension. On resume it records the result, sets
 * resultState's sign bit to mark a resumption and calls select again with null, false and itself.
 */
package app.assistant2;

import org.json.JSONException;

public final class SelectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatSession owner;
    public Object result;
    public final ChatSession parent;
    public int resultState;

    public SelectContinuation(ChatSession chatSession, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = chatSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.parent.select(null, false, this);
    }
}
