/*
 * Continuation object for ChatConversation.submitFeedback, with fields for two path strings, a
 * conversation and the last result. On resumption it calls submitFeedback on host with null
 * arguments and itself.
 */
package app.chat;

import org.json.JSONException;

public final class ResolveContinuation extends Y3.c_2 {
    public int resultCode;
    public String resolvedPath;
    public String rawPath;
    public Object result;
    public ChatConversation chat;
    public final ChatConversation host;

    public ResolveContinuation(ChatConversation host, Y3.c_2 completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object i(Object result) throws JSONException {
        // Store the result, mark the call as resumed and re-enter the suspend function
        this.result = result;
        this.resultCode |= 0x80000000;
        return host.submitFeedback(null, null, this);
    }
}
