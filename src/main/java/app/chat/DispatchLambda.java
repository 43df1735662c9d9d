/*
 * Dispatches to one of three composables by variant and casts target to the type that branch
 * needs. Variant 0 uses a JSONObject for AssistantUtils.EmojiBadge, 1 uses a Function0 for
 * UiSupport.ShowDocument, and any other value uses a Modifier for AppDividerKt.LoadingIcon. value
 * and the refreshed change mask are passed along in every case.
 */
package app.chat;

import app.chat.ui.UiSupport;
import app.lima.theme.AppDividerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import org.json.JSONObject;

public final class DispatchLambda implements Function2 {
    public final int variant;
    public final int value;
    public final Object target;
    public final int $changed;

    /**
     * Shortcut constructor that fixes variant at 1, so target is always a Function0 for
     * ShowDocument.
     */
    public DispatchLambda(int value, int changed, Function0 target) {
        variant = 1;
        this.value = value;
        this.target = target;
        this.$changed = changed;
    }

    /**
     * The caller must pair target's runtime type with variant, or the cast in invoke throws
     * ClassCastException.
     */
    public DispatchLambda(Object target, int value, int changed, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        Integer integer = (Integer) obj2;
        switch (variant) {
            case 0:
                {
                    // getClass and intValue only dereference the second argument, which throws on
                    // null; its value is never used.
                    integer.getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    AssistantUtils.EmojiBadge((JSONObject) this.target, value, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    integer.intValue();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    UiSupport.ShowDocument(value, (Function0) this.target, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    integer.getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    Modifier modifier = (Modifier) this.target;
                    AppDividerKt.LoadingIcon(value, modifier, composer, changed, 0);
                    return Unit.INSTANCE;
                }
        }
    }
}
