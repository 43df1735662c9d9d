/*
 * Receives a text result that may be null and updates two Compose states from it. A non-null
 * string sets the first state through setSending(true) and stores the text in the second. A null
 * result sets the first state through setSending(false) unless allowEmpty is set.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextResultCallback implements Function1 {
    public final boolean allowEmpty;
    public final MutableState stateRef;
    public final MutableState textRef;

    public TextResultCallback(boolean b, MutableState state, MutableState textRef) {
        allowEmpty = b;
        stateRef = state;
        this.textRef = textRef;
    }

    @Override
    public Object invoke(Object obj) {
        String it = (String) obj;
        MutableState isRecording = stateRef;
        // With allowEmpty true, a null result leaves both states unchanged.
        if (it == null) {
            if (!allowEmpty) {
                AssistantUtils.setSending(isRecording, false);
            }
        } else {
            AssistantUtils.setSending(isRecording, true);
            textRef.setValue(it);
        }
        return Unit.INSTANCE;
    }
}
