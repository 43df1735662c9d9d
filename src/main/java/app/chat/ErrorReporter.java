package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Wraps text in an I0.f_2 and hands it to the target, which must be an A0.h.
 */
public final class ErrorReporter implements Function0 {

    public final String text;
    public final A0.D0_2 target;
    public final int which;

    public ErrorReporter(A0.D0_2 target, String text, int which) {
        this.which = which;
        this.target = target;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same thing, so which has no effect.
        switch (this.which) {
            case 0: {
                I0.f_2 annotated = new I0.f_2(this.text, null, 6);
                ((A0.h) this.target).a(annotated);
                break;
            }
            default: {
                I0.f_2 annotated = new I0.f_2(this.text, null, 6);
                ((A0.h) this.target).a(annotated);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
