/*
 * Re-invokes c_2.a with the captured JSONObject and list plus the Composer from the first
 * argument; each kind takes the same call.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import java.util.List;

import org.json.JSONObject;

public final class JsonRenderLambda implements Function2 {
    public final int kind;
    public final JSONObject jsonObject;
    public final List items;
    public final int changed;

    public JsonRenderLambda(JSONObject jSONObject, List list, int changed, int kind) {
        this.kind = kind;
        this.jsonObject = jSONObject;
        this.items = list;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // intValue above unboxes the second argument, so a null throws before rendering. changed |
        // 1 forces the low bit on, e.g. 6 becomes 7, before ComposeUtils.updateChangedFlags.
        switch (kind) {
            case 0:
                com.bumptech.glide.c_2.a(this.jsonObject, this.items, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                com.bumptech.glide.c_2.a(this.jsonObject, this.items, composer, ComposeUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
