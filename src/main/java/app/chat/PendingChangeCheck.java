/*
 * Returns false only when three things hold. $error must yield null for $loading, either
 * $selection returns true or $conversation returns null, and $token must currently hold $task.
 * Every other case returns true.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

import java.util.Set;

public final class PendingChangeCheck implements Function0 {
    public final Function1 $error;
    public final Set $loading;
    public final Function0 $selection;
    public final Function0 $conversation;
    public final int $task;
    public final MutableState $token;

    public PendingChangeCheck(Function1 error, Set loading, Function0 selection, Function0 conversation, int task,
            MutableState token) {
        this.$error = error;
        this.$loading = loading;
        this.$selection = selection;
        this.$conversation = conversation;
        this.$task = task;
        this.$token = token;
    }

    @Override
    public final Object invoke() {
        // Short-circuiting means $selection runs only after $error returns null, and $conversation
        // runs only when $selection returns false.
        boolean changed;
        if (this.$error.invoke(this.$loading) == null
                && ((Boolean) this.$selection.invoke() || this.$conversation.invoke() == null)) {
            State token = this.$token;
            Regex pattern = VoiceComposablesKt.pattern;
            // With both checks passing, a token of 3 and a $task of 3 give false, while a token of
            // 4 gives true.
            if (((Number) token.getValue()).intValue() == this.$task) {
                changed = false;
            } else {
                changed = true;
            }
        } else {
            changed = true;
        }
        return changed;
    }
}
