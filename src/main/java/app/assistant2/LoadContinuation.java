/*
 * Keeps ChatSession.loadPage's state, including a page token and a tag, across suspension. On
 * resume it records the result, sets resultState's sign bit and calls loadPage again with itself
 * and two null arguments.
 */
package app.assistant2;

import org.json.JSONException;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatSession owner;
    public String pageToken;
    public String tag;
    public Object result;
    public int resultState;
    public final ChatSession parent;

    public LoadContinuation(ChatSession chatSession, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = chatSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.parent.loadPage(null, null, this);
    }
}
