/*
 * Wraps one of two composable calls as a two-argument function that takes a Composer and a number.
 * The constructor that is used sets classId. The List constructor sets 0, and invoke then forwards
 * the captured values to UiHelpers.OutputCarousel. The JSONObject constructor sets 1, and invoke
 * then forwards them to MediaJobScreensKt.JobCard. Both shapes share the same fields, so invoke
 * casts $items, $header, $footer and $action back to the types that constructor received.
 */
package app.media;

import java.util.List;

import app.media2.RpcClient;
import app.ui.UiHelpers;
import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.json.JSONObject;

public final class ComposeContentFunction implements Function2 {
    /**
     * Value 0 runs the OutputCarousel branch; any other value runs the JobCard branch.
     */
    public final int classId;
    public final RpcClient $scope;
    /**
     * Holds a List for classId 0 and a JSONObject for classId 1; a wrong pairing fails at the cast
     * in invoke.
     */
    public final Object $items;
    public final int $itemLimit;
    public final boolean $isRequest;
    public final Function0 $callback;
    public final Function $header;
    public final Function $footer;
    public final Function $action;
    public final int $changed;

    /**
     * Sets classId 0. The three Function1 callbacks are stored in Function-typed fields and cast
     * back to Function1 in invoke.
     */
    public ComposeContentFunction(RpcClient rpcClient, List list, int itemLimit, boolean isRequest, Function0 function0, Function1 header, Function1 footer, Function1 action, int changed) {
        this.classId = 0;
        this.$scope = rpcClient;
        this.$items = list;
        this.$itemLimit = itemLimit;
        this.$isRequest = isRequest;
        this.$callback = function0;
        this.$header = header;
        this.$footer = footer;
        this.$action = action;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The captured $changed is ORed with 1 and passed through P.d_2.b0 to form the
                // flags argument. The second invoke argument is cast to Number but its value is
                // not used.
                int updatedFlags = P.d_2.b0(this.$changed | 1);
                UiHelpers.OutputCarousel(this.$scope, (List) this.$items, this.$itemLimit, this.$isRequest, this.$callback, (Function1) this.$header, (Function1) this.$footer, (Function1) this.$action, composer, updatedFlags);
                unit = Unit.INSTANCE;
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // In the JobCard shape $itemLimit carries the flags value, not an item count. It
                // is ORed with 1 and passed through P.d_2.b0, while $changed goes through
                // unchanged as the last argument. For example, itemLimit 6 becomes 6 | 1 = 7
                // before the b0 call.
                int updatedFlags2 = P.d_2.b0(this.$itemLimit | 1);
                MediaJobScreensKt.JobCard(this.$scope, (JSONObject) this.$items, this.$isRequest, this.$callback, (Function0) this.$header, (Function0) this.$footer, (Function0) this.$action, composer2, updatedFlags2, this.$changed);
                unit = Unit.INSTANCE;
                return unit;
        }
    }

    /**
     * Sets classId 1. Here itemLimit comes after the three Function0 callbacks in the parameter
     * list and is stored in $itemLimit for use as flags.
     */
    public ComposeContentFunction(RpcClient rpcClient, JSONObject jSONObject, boolean isRequest, Function0 function0, Function0 header, Function0 footer, Function0 action, int itemLimit, int changed) {
        this.classId = 1;
        this.$scope = rpcClient;
        this.$items = jSONObject;
        this.$isRequest = isRequest;
        this.$callback = function0;
        this.$header = header;
        this.$footer = footer;
        this.$action = action;
        this.$itemLimit = itemLimit;
        this.$changed = changed;
    }
}
