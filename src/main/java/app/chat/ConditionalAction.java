package app.chat;

/**
 * Calls one of two actions, or calls one and reports a flipped flag, depending on which
 * constructor was used.
 */
public final class ConditionalAction implements g4.a_2 {
    public final boolean flag;
    public final g4.a_2 first;
    public final S3.c_2 second;
    public final int kind;

    public ConditionalAction(g4.a_2 first, g4.a_2 second, boolean flag) {
        this.kind = 0;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    public ConditionalAction(g4.a_2 first, g4.c_2 second, boolean flag) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                S3.o_2 valuesJson = S3.o_2.a;
                // Kind 0: true runs first, false runs second; only one of the two ever runs.
                g4.a_2 function0 = flag ? first : (g4.a_2) second;
                function0.invoke();
                return valuesJson;
            }
            default: {
                S3.o_2 valuesJson = S3.o_2.a;
                // Kind 1: first always runs before second receives the negated flag, so true is
                // passed as false.
                first.invoke();
                Boolean toggled = !flag;
                ((g4.c_2) second).invoke(toggled);
                return valuesJson;
            }
        }
    }
}
