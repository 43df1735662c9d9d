package app.chat;

/**
 * Renders AnswerMessage.showChatBubble with three booleans and two actions captured at
 * construction.
 */
public final class FlagCallback implements g4.e_2 {
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final g4.a_2 onFirst;
    public final g4.a_2 onSecond;
    public final int flags;

    public FlagCallback(boolean flagOne, boolean flagTwo, boolean flagThree, g4.a_2 onFirst, g4.a_2 onSecond, int flags) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        P.q_2 composer = (P.q_2) composerObj;
        ((Integer) flagsObj).intValue();

        // The lowest bit of flags is set before P.d_2.b0; flags 0 goes in as 1.
        int changed = P.d_2.b0(flags | 1);
        AnswerMessage.showChatBubble(flagOne, flagTwo, flagThree, onFirst, onSecond, composer, changed);
        return S3.o_2.a;
    }
}
