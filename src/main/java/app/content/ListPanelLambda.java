package app.content;

import P.Composer;
import P.ComposeUtils;
import S3.Unit;
import b0.Modifier;
import g4.Function0;
import g4.SuspendFunction2;
import i0.ColorValue;
import o0.ModelIconStyle;
import q2.AuthButton;

/**
 * Restart callback for AuthButton.iconButton with its ten captured arguments.
 */
public final class ListPanelLambda implements SuspendFunction2 {
    public final int changed;
    public final int changedMask;
    public final ColorValue colors;
    public final boolean enabled;
    public final ButtonKind iconSize;
    public final Function0 onClick;
    public final AppIcons kind;
    public final ModelIconStyle modifier;
    public final Modifier style;
    public final String title;

    public ListPanelLambda(ModelIconStyle modifier, String title, Function0 onClick, Modifier style, ButtonKind iconSize, AppIcons kind, boolean enabled, ColorValue colors, int changed, int changedMask) {
        this.modifier = modifier;
        this.title = title;
        this.onClick = onClick;
        this.style = style;
        this.iconSize = iconSize;
        this.kind = kind;
        this.enabled = enabled;
        this.colors = colors;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The forced bit goes on changed only; changedMask is forwarded as captured.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        ColorValue colors = this.colors;
        int changedMask = this.changedMask;
        // Argument order must match iconButton's parameter list exactly.
        AuthButton.iconButton(this.modifier, this.title, this.onClick, this.style, this.iconSize, this.kind, this.enabled, colors, composer, updatedChanged, changedMask);
        return Unit.INSTANCE;
    }
}
