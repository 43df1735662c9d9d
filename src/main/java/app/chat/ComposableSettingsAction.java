/*
 * Holds a message JSON object, three booleans, a text value with its change callback, a nullable
 * Boolean choice, six further callbacks and two changed-flag words, and hands them to render
 * unchanged whenever invoke runs with a Composer. Every field is final and set only by the
 * constructor, so every restart repeats the arguments from the composition that built this object.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Composable lambda restarting AssistantUtils.render with all captured arguments.
 */
public final class ComposableSettingsAction implements Function2 {

    public final JSONObject message;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean loading;
    public final Function0 onDismiss;
    public final Function0 onRetry;
    public final String text;
    public final Function1 onTextChange;
    /**
     * A boxed Boolean rather than a boolean, so it can carry null through to render as well as
     * true or false.
     */
    public final Boolean choice;
    public final Function0 onAction;
    public final Function1 onSelect;
    public final Function1 onResult;
    public final Function1 onModifier;
    /**
     * The two flag words go to render's two changed parameters, in this order.
     */
    public final int $$changed;
    public final int $$changed1;

    public ComposableSettingsAction(JSONObject message, boolean enabled, boolean expanded, boolean loading, Function0 onDismiss, Function0 onRetry, String text, Function1 onTextChange, Boolean choice, Function0 onAction, Function1 onSelect, Function1 onResult, Function1 onModifier, int changed, int changed1) {
        this.message = message;
        this.enabled = enabled;
        this.expanded = expanded;
        this.loading = loading;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.text = text;
        this.onTextChange = onTextChange;
        this.choice = choice;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.onResult = onResult;
        this.onModifier = onModifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArgument, Object changed) {
        Composer composer = (Composer) composerArgument;
        ((Integer) changed).intValue();
        // Only the first flags word gets the low bit set; the second passes through
        // updateChangedFlags without it.
        AssistantUtils.render(this.message, this.enabled, this.expanded, this.loading, this.onDismiss, this.onRetry, this.text, this.onTextChange, this.choice, this.onAction, this.onSelect, this.onResult, this.onModifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
        return Unit.INSTANCE;
    }
}
