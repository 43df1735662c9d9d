/*
 * Action that clears a text state: each invocation writes the empty string into the MutableState
 * given at construction and returns kotlin.Unit.INSTANCE, whatever the state held before.
 */
package app.chat;

import java.util.List;

public final class ClearValueAction implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.runtime.MutableState target;

    public ClearValueAction(androidx.compose.runtime.MutableState target) {
        this.target = target;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit valuesJson = kotlin.Unit.INSTANCE;
        List list = AssistantUtils.writingPrompts;
        this.target.setValue("");
        return valuesJson;
    }
}
