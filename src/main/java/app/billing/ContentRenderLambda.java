/*
 * Re-invokes d_2.l with the captured list, Function0 action, flag and Function2 content, plus the
 * Composer from the first argument. kind selects a branch, but both branches pass the same values.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import java.util.List;

public final class ContentRenderLambda implements Function2 {
    public final int kind;
    public final List items;
    public final Function0 action;
    public final boolean flag;
    public final Function2 content;
    public final int changed;
    public final int defaults;

    public ContentRenderLambda(List list, Function0 action, boolean flag, Function2 content, int changed, int defaults, int kind) {
        this.kind = kind;
        this.items = list;
        this.action = action;
        this.flag = flag;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch first casts the second argument to Integer, so a null or another type throws
        // before the call. changed gets its low bit set via changed | 1, e.g. 0 becomes 1, while
        // defaults is passed through as stored.
        switch (this.kind) {
            case 0:
                ((Integer) obj2).getClass();
                com.bumptech.glide.d_2.l(this.items, this.action, this.flag, this.content, (Composer) obj, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                com.bumptech.glide.d_2.l(this.items, this.action, this.flag, this.content, (Composer) obj, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
