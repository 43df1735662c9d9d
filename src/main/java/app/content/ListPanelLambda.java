/*
 * Captures the arguments of AuthButton.iconButton plus two int masks, then re-issues that call
 * with the Composer it receives and returns Unit.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.lima.theme.ButtonSize;
import app.lima.theme.ButtonVariant;
import q2.AuthButton;

public final class ListPanelLambda implements Function2 {
    public final int changed;
    public final int changedMask;
    public final Color colors;
    public final boolean enabled;
    /**
     * This ButtonVariant goes fifth in the forwarded call, just before the ButtonSize held in
     * kind.
     */
    public final ButtonVariant iconSize;
    public final Function0 onClick;
    public final ButtonSize kind;
    public final ImageVector modifier;
    public final Modifier style;
    public final String title;

    /**
     * The order here is the order of the iconButton call: icon, title, onClick, Modifier,
     * ButtonVariant, ButtonSize, enabled flag, Color, then the masks.
     */
    public ListPanelLambda(ImageVector modifier, String title, Function0 onClick, Modifier style, ButtonVariant iconSize, ButtonSize kind, boolean enabled, Color colors, int changed, int changedMask) {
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
        // Bit 0 is forced only on changed, so 0 becomes 1 before updateChangedFlags; changedMask
        // is passed as stored.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        Color colors = this.colors;
        int changedMask = this.changedMask;
        AuthButton.iconButton(this.modifier, this.title, this.onClick, this.style, this.iconSize, this.kind, this.enabled, colors, composer, updatedChanged, changedMask);
        return Unit.INSTANCE;
    }
}
