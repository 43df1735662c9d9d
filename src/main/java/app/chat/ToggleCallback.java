/*
 * Binds five values fixed at construction to a two-argument invoke whose first argument must be a
 * Composer.
 */
package app.chat;

/**
 * Renders AssistantUtils.showThinkingModeLabel with the captured kind, flags and action.
 */
public final class ToggleCallback implements g4.e_2 {
    public final int kind;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final kotlin.jvm.functions.Function0 action;
    public final int flags;

    public ToggleCallback(int kind, boolean flagOne, boolean flagTwo, kotlin.jvm.functions.Function0 action, int flags) {
        this.kind = kind;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) flagsObj).intValue();

        // The changed value comes from the stored flags, not from the second argument: flags 4
        // goes through P.d_2.b0 as 5, while kind and the two booleans pass unchanged.
        int changed = P.d_2.b0(flags | 1);
        AssistantUtils.showThinkingModeLabel(kind, flagOne, flagTwo, action, composer, changed);
        return S3.o_2.a;
    }
}
