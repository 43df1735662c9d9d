package app.chat;

/**
 * Renders AnswerMessage.showThinkingModeLabel with the captured kind, flags and action.
 */
public final class ToggleCallback implements g4.e_2 {
    public final int kind;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final g4.a_2 action;
    public final int flags;

    public ToggleCallback(int kind, boolean flagOne, boolean flagTwo, g4.a_2 action, int flags) {
        this.kind = kind;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        P.q_2 composer = (P.q_2) composerObj;
        ((Integer) flagsObj).intValue();

        // The lowest bit of flags is set before P.d_2.b0; flags 6 goes in as 7.
        int changed = P.d_2.b0(flags | 1);
        AnswerMessage.showThinkingModeLabel(kind, flagOne, flagTwo, action, composer, changed);
        return S3.o_2.a;
    }
}
