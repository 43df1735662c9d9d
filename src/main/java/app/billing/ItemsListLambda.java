/*
 * Re-invokes c_2.c with the captured list, flag and Function1 callback and the Composer from the
 * first argument; the two kind branches make the same call.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import java.util.List;

public final class ItemsListLambda implements Function2 {
    public final int kind;
    public final List items;
    public final boolean flag;
    public final Function1 callback;
    public final int changed;

    public ItemsListLambda(List list, boolean flag, Function1 callback, int changed, int kind) {
        this.kind = kind;
        this.items = list;
        this.flag = flag;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed with intValue above, so a null there throws
        // NullPointerException before any call. The passed mask is changed | 1, e.g. changed 0
        // gives 1, run through ComposeUtils.updateChangedFlags.
        switch (kind) {
            case 0:
                com.bumptech.glide.c_2.c(this.items, this.flag, this.callback, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                com.bumptech.glide.c_2.c(this.items, this.flag, this.callback, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
