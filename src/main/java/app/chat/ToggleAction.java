/*
 * A no-argument action that inverts a boolean state through two AssistantUtils helpers, guarded by
 * the captured flag.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Flips the state, but only while the flag is off.
public final class ToggleAction implements Function0 {
    public final boolean enabled;
    public final MutableState state;

    public ToggleAction(MutableState state, boolean enabled) {
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public Object invoke() {
        if (!this.enabled) {
            // Reads the current value with isPlayerReady and writes its negation with setSending.
            AssistantUtils.setSending(this.state, !AssistantUtils.isPlayerReady(this.state));
        }
        return Unit.INSTANCE;
    }
}
