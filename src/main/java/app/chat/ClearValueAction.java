package app.chat;

import java.util.List;

/**
 * Action that resets target to an empty string.
 */
public final class ClearValueAction implements g4.a_2 {
    public final P.b0_2 target;

    public ClearValueAction(P.b0_2 target) {
        this.target = target;
    }

    @Override
    public final Object invoke() {
        S3.o_2 valuesJson = S3.o_2.a;
        List list = AnswerMessage.writingPrompts;
        this.target.setValue("");
        return valuesJson;
    }
}
