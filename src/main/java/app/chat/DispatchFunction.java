/*
 * Replays one of four small composable calls, each taking a boolean and one captured object, when
 * invoked with a Composer and an int. The two constructors store the same three fields and differ
 * only in parameter order and in the declared type of the object. kind alone decides which call
 * runs and how target is cast, so a caller must pass a target that matches the chosen kind.
 */
package app.chat;

import static androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import org.json.JSONObject;

import app.actions.ActionItem;
import app.lima.theme.AppDividerKt;
import app.widgets.SwitchRow;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Lambda implementation classes. Each holds the live lambda arguments captured
// at the call site and supplies them to the host function on invoke.
public final class DispatchFunction implements Function2 {
    /**
     * Expected to be a Function0 for kind 0, a JSONObject for kind 1, a Modifier for kind 2, and
     * an ActionItem for kind 3 or any other value.
     */
    public final Object target;
    public final boolean flag;
    public final int mask;
    public final int kind;

    public DispatchFunction(Object f, boolean b, int flags, int i) {
        kind = i;
        target = f;
        flag = b;
        mask = flags;
    }

    public DispatchFunction(boolean b, Function action, int flags, int i) {
        kind = i;
        flag = b;
        target = action;
        mask = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        int k = this.kind;
        Composer c = (Composer) a;
        // The second argument is cast straight to Integer before the switch, so any other Number
        // type fails here, before a branch is chosen.
        Integer iArg = (Integer) b;
        switch (k) {
            case 0: {
                ((Number) iArg).intValue();
                // Each branch ORs 1 into the captured mask and passes it through
                // updateChangedFlags before the call.
                int flags = updateChangedFlags(mask | 1);
                AssistantUtils.ThinkingToggle(flag, (Function0) target, c, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Number) iArg).intValue();
                int flags = updateChangedFlags(mask | 1);
                AssistantUtils.renderResponseStatus((JSONObject) target, flag, c, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                ((Number) iArg).getClass();
                int flags = updateChangedFlags(mask | 1);
                // ShowTitle takes one more int after the flags, passed here as 0.
                AppDividerKt.ShowTitle((Modifier) target, flag, c, flags, 0);
                return Unit.INSTANCE;
            }
            default: {
                ((Number) iArg).getClass();
                int flags = updateChangedFlags(mask | 1);
                SwitchRow.SwitchRow(flag, (ActionItem) target, c, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
