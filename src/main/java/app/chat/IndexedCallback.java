/*
 * Zero-argument callback that first runs before and then passes a fixed index to callback: 0 for
 * kind 0, 1 for kind 1 and 2 for any other kind. callback only sees the index after before has
 * returned, and if before throws, callback is not called.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedCallback implements Function0 {
    public final int kind;
    public final Function0 before;
    public final Function1 callback;

    public IndexedCallback(Function0 before, Function1 callback, int kind) {
        this.kind = kind;
        this.before = before;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.before.invoke();
                this.callback.invoke(Integer.valueOf(0));
                return Unit.INSTANCE;
            case 1:
                this.before.invoke();
                this.callback.invoke(Integer.valueOf(1));
                return Unit.INSTANCE;
            default:
                this.before.invoke();
                this.callback.invoke(Integer.valueOf(2));
                return Unit.INSTANCE;
        }
    }
}
