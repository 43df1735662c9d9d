/*
 * No-argument action with two modes. It either runs one of two stored actions, chosen by a fixed
 * flag, or it runs the first action and then reports the opposite of the flag to the second.
 */
package app.chat;

public final class ConditionalAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 first;
    /**
     * Typed as kotlin.Function so it can hold a Function0 for kind 0 or a Function1 for kind 1;
     * invoke casts it according to kind.
     */
    public final kotlin.Function second;
    public final int kind;

    public ConditionalAction(kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, boolean flag) {
        this.kind = 0;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    public ConditionalAction(kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function1 second, boolean flag) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0: {
                kotlin.Unit valuesJson = S3.o_2.a;
                kotlin.jvm.functions.Function0 function0 = flag ? first : (kotlin.jvm.functions.Function0) second;
                function0.invoke();
                return valuesJson;
            }
            default: {
                kotlin.Unit valuesJson = S3.o_2.a;
                first.invoke();
                // flag is fixed at construction, so every call passes the same value: with flag
                // true, each invocation calls second.invoke(false).
                Boolean toggled = !flag;
                ((kotlin.jvm.functions.Function1) second).invoke(toggled);
                return valuesJson;
            }
        }
    }
}
