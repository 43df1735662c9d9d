/*
 * Keeps ChatSession.fetchPage's state, including a page token, across suspension. On resume it
 * records the result, sets resultState's sign bit and calls fetchPage again with itself.
 */
package app.assistant2;

import org.json.JSONException;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatSession owner;
    public String pageToken;
    public Object result;
    public int resultState;
    public final ChatSession parent;

    public FetchContinuation(ChatSession chatSession, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = chatSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit before re-entry lets fetchPage tell a resumption apart from a first
        // call.
        this.resultState |= Integer.MIN_VALUE;
        return this.parent.fetchPage(null, this);
    }
}
