/*
 * Keeps uploadVoiceMessage's working values across suspension points, together with the resumed
 * result and a label. These include its callback, the conversation, several Compose states, the
 * JSON payload and two flags.
 */
package app.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;


import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

// Continuation state for AssistantUtils.uploadVoiceMessage.
public final class SaveContinuation extends ContinuationImpl {
    public Function1 callback;
    public ChatConversation ui;
    public MutableState errorState;
    public MutableState bodyState;
    public JSONObject json;
    public boolean isSaving;
    public boolean isRetry;
    public Object result;
    public int labelBits;
    public MutableState nameState;
    public MutableState urlState;
    public MutableIntState listState;
    public MutableState idState;

    public SaveContinuation(Continuation $completion) {
        super($completion);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object p0) {
        // Saves the resumed value and sets the top bit of labelBits, then calls uploadVoiceMessage
        // again with null and false arguments plus this continuation.
        this.result = p0;
        this.labelBits |= Integer.MIN_VALUE;
        return AssistantUtils.uploadVoiceMessage(null, null, null, null, null, null, null, null, null, null, false, false, this);
    }
}
