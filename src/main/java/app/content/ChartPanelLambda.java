package app.content;

import P.Composer;
import P.ComposeUtils;
import S3.Unit;
import b0.Modifier;
import g4.ContentRenderer;
import g4.Function0;
import g4.SuspendFunction2;
import I0.TextStyle;
import o0.ModelIconStyle;
import q2.AuthButton;
import w.ColorsState;

/**
 * Restart callback for AuthButton.button, holding every argument so a later recomposition can
 * repeat the same call.
 */
public final class ChartPanelLambda implements SuspendFunction2 {
    public final int changed;
    public final int changed2;
    public final int changed3;
    public final ContentRenderer content;
    public final boolean enabled;
    public final boolean expanded;
    public final ColorsState colors;
    public final String description;
    public final boolean checked;
    public final boolean selected;
    public final Function0 onDismiss;
    public final ButtonKind leading;
    public final ModelIconStyle icon;
    public final Modifier style;
    public final ModelIconStyle trailing;
    public final TextStyle shape;
    public final String label;
    public final AppIcons kind;

    public ChartPanelLambda(Function0 onDismiss, Modifier style, String label, ButtonKind leading, AppIcons kind, boolean enabled, boolean selected, ModelIconStyle icon, ModelIconStyle trailing, String description, TextStyle shape, ColorsState colors, boolean checked, boolean expanded, ContentRenderer content, int changed, int changed2, int changed3) {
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
        // Only the first flag word gets the forced bit; the second is normalised without it, and
        // the third passes through as stored.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        int updatedChanged2 = ComposeUtils.updateChangedFlags(this.changed2);
        int changed3 = this.changed3;
        Function0 onDismiss = this.onDismiss;
        Modifier style = this.style;
        String label = this.label;
        ButtonKind leading = this.leading;
        AppIcons kind = this.kind;
        boolean enabled = this.enabled;
        boolean selected = this.selected;
        ModelIconStyle icon = this.icon;
        ModelIconStyle trailing = this.trailing;
        String description = this.description;
        TextStyle shape = this.shape;
        ColorsState colors = this.colors;
        boolean checked = this.checked;
        boolean expanded = this.expanded;
        ContentRenderer content = this.content;
        // Arguments must stay in this exact order, matching the button signature; swapping two
        // same-typed ones, such as the booleans or the two ModelIconStyle values, still compiles.
        AuthButton.button(onDismiss, style, label, leading, kind, enabled, selected, icon, trailing, description, shape, colors, checked, expanded, content, composer, updatedChanged, updatedChanged2, changed3);
        return Unit.INSTANCE;
    }
}
