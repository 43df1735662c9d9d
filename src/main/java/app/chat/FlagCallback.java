/*
 * Binds a fixed set of arguments to a two-argument invoke, so the call can be replayed later with
 * only a Composer supplied.
 */
package app.chat;

/**
 * Renders AssistantUtils.showChatBubble with three booleans and two actions captured at
 * construction.
 */
public final class FlagCallback implements g4.e_2 {
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final kotlin.jvm.functions.Function0 onFirst;
    public final kotlin.jvm.functions.Function0 onSecond;
    /**
     * flags is used only to build the changed argument; it is not forwarded to showChatBubble
     * itself.
     */
    public final int flags;

    public FlagCallback(boolean flagOne, boolean flagTwo, boolean flagThree, kotlin.jvm.functions.Function0 onFirst, kotlin.jvm.functions.Function0 onSecond, int flags) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) flagsObj).intValue();

        // Bit 1 is ORed in before P.d_2.b0, so a stored flags of 8 goes through as 9. The Integer
        // given as the second argument takes no part in this.
        int changed = P.d_2.b0(flags | 1);
        AssistantUtils.showChatBubble(flagOne, flagTwo, flagThree, onFirst, onSecond, composer, changed);
        return S3.o_2.a;
    }
}
