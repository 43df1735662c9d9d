/*
 * Stores the eighteen values of an AuthButton.button call, fifteen button arguments and three int
 * masks, then re-issues that call for a given Composer and returns Unit. invoke copies each field
 * to a local and adjusts only the first two masks before forwarding.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.lima.theme.ButtonSize;
import app.lima.theme.ButtonVariant;
import q2.AuthButton;
import androidx.compose.material3.ButtonColors;

public final class ChartPanelLambda implements Function2 {
    /**
     * In invoke, changed and changed2 pass through updateChangedFlags, while changed3 reaches
     * button untouched.
     */
    public final int changed;
    public final int changed2;
    public final int changed3;
    /**
     * content is the last argument before the composer in the forwarded call.
     */
    public final Function3 content;
    public final boolean enabled;
    public final boolean expanded;
    public final ButtonColors colors;
    public final String description;
    public final boolean checked;
    public final boolean selected;
    public final Function0 onDismiss;
    /**
     * leading and kind are forwarded fourth and fifth, after label and before enabled.
     */
    public final ButtonVariant leading;
    public final ImageVector icon;
    public final Modifier style;
    public final ImageVector trailing;
    public final TextStyle shape;
    public final String label;
    public final ButtonSize kind;

    /**
     * Constructor parameter order equals the forwarding order in invoke, so a new parameter has to
     * be inserted at the same position in both places.
     */
    public ChartPanelLambda(Function0 onDismiss, Modifier style, String label, ButtonVariant leading, ButtonSize kind, boolean enabled, boolean selected, ImageVector icon, ImageVector trailing, String description, TextStyle shape, ButtonColors colors, boolean checked, boolean expanded, Function3 content, int changed, int changed2, int changed3) {
        this.onDismiss = onDismiss;
        this.style = style;
        this.label = label;
        this.leading = leading;
        this.kind = kind;
        this.enabled = enabled;
        this.selected = selected;
        this.icon = icon;
        this.trailing = trailing;
        this.description = description;
        this.shape = shape;
        this.colors = colors;
        this.checked = checked;
        this.expanded = expanded;
        this.content = content;
        this.changed = changed;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Bit 0 is forced only on the first mask: a stored 2 becomes 3 before updateChangedFlags,
        // while changed2 is updated without it.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        int updatedChanged2 = ComposeUtils.updateChangedFlags(this.changed2);
        // changed3 is forwarded raw, so any bits its producer set arrive at button unchanged.
        int changed3 = this.changed3;
        Function0 onDismiss = this.onDismiss;
        Modifier style = this.style;
        String label = this.label;
        ButtonVariant leading = this.leading;
        ButtonSize kind = this.kind;
        boolean enabled = this.enabled;
        boolean selected = this.selected;
        ImageVector icon = this.icon;
        ImageVector trailing = this.trailing;
        String description = this.description;
        TextStyle shape = this.shape;
        ButtonColors colors = this.colors;
        boolean checked = this.checked;
        boolean expanded = this.expanded;
        Function3 content = this.content;
        // Arguments must stay in this exact order, matching the button signature; swapping two
        // same-typed ones, such as the booleans or the two ImageVector values, still compiles.
        AuthButton.button(onDismiss, style, label, leading, kind, enabled, selected, icon, trailing, description, shape, colors, checked, expanded, content, composer, updatedChanged, updatedChanged2, changed3);
        return Unit.INSTANCE;
    }
}
