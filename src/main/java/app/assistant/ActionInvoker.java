/*
 * Wraps one of two composable calls as a two-argument function. invoke takes a Composer and an
 * Integer, picks the target by kind, and passes the three stored arguments, the Composer and the
 * stored flags with bit 0 set.
 */
package app.assistant;

import app.content.MarkdownKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

public final class ActionInvoker implements Function2 {
    public final int kind;
    public final Function0 callback;
    public final int flags;
    public final String first;
    public final String second;

    public ActionInvoker(String first, String second, Function0 callback, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        Integer changed = (Integer) p2;
        switch (this.kind) {
            case 0:
                // The incoming Integer is only dereferenced, so a null second argument throws; its
                // value is never used. flags | 1 always sets the lowest bit, so a stored 6 becomes
                // 7 before ComposeUtils.updateChangedFlags.
                changed.intValue();
                com.bumptech.glide.c_2.i(this.first, this.second, this.callback, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Every kind other than 0 renders a code block, so values such as 1 and 5 behave the
            // same.
            default:
                changed.getClass();
                MarkdownKt.renderCodeBlock(this.first, this.second, this.callback, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
