/*
 * Composable restart lambda that calls AssistantUtils.ChatScreen with four stored strings, three
 * callbacks, the refreshed change mask and the defaults mask. Both variants make the same call, so
 * variant does not affect the result. The Composer comes from the first argument, and the second
 * is only dereferenced.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class MessageActionLambda implements Function2 {
    public final int variant;
    public final String $title;
    public final String $message;
    public final String $confirmText;
    public final String $dismissText;
    public final Function1 $onValueChange;
    public final Function0 $onConfirm;
    public final Function0 $onDismiss;
    public final int $changed;
    /**
     * Passed to ChatScreen unchanged, unlike $changed, which is converted again on every call.
     */
    public final int $default;

    /**
     * The defaults mask sits just before variant and both are ints, so swapping them still
     * compiles.
     */
    public MessageActionLambda(String title, String message, String confirmText, String dismissText,
            Function1 onValueChange, Function0 onConfirm, Function0 onDismiss, int changed, int defaults,
            int variant) {
        this.variant = variant;
        this.$title = title;
        this.$message = message;
        this.$confirmText = confirmText;
        this.$dismissText = dismissText;
        this.$onValueChange = onValueChange;
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    // The Integer argument is only touched through getClass, which throws on null.
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // Sets the lowest bit first, so a stored mask of 0 reaches updateChangedFlags
                    // as 1.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    Function0 onDismiss = this.$onDismiss;
                    int defaults = this.$default;
                    AssistantUtils.ChatScreen(this.$title, this.$message, this.$confirmText, this.$dismissText,
                            this.$onValueChange, this.$onConfirm, onDismiss, composer, changed, defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    Function0 onDismiss = this.$onDismiss;
                    int defaults = this.$default;
                    AssistantUtils.ChatScreen(this.$title, this.$message, this.$confirmText, this.$dismissText,
                            this.$onValueChange, this.$onConfirm, onDismiss, composer, changed, defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}
