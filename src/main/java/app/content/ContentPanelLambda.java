/*
 * Keeps the arguments for ErrorText.contentPanel plus two int masks. When called with a Composer,
 * it repeats that call and returns Unit.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import androidx.compose.ui.graphics.vector.ImageVector;
import r.ErrorText;

public final class ContentPanelLambda implements Function2 {
    public final int changed;
    public final int changedMask;
    public final ImageVector modifier;
    public final String subtitle;
    public final Function1 onClick;
    public final String title;
    public final Modifier textStyle;
    public final List items;

    /**
     * Constructor order matches the forwarding order: three leading values, then textStyle, items,
     * onClick and the masks. title and subtitle are both String, so swapping them still compiles.
     */
    public ContentPanelLambda(ImageVector modifier, String title, String subtitle, Modifier textStyle, List items, Function1 onClick, int changed, int changedMask) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.textStyle = textStyle;
        this.items = items;
        this.onClick = onClick;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Bit 0 of changed is set before updateChangedFlags, so a stored 8 is updated as 9;
        // changedMask goes through as stored.
        int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
        String title = this.title;
        String subtitle = this.subtitle;
        Function1 onClick = this.onClick;
        ErrorText.contentPanel(this.modifier, title, subtitle, this.textStyle, this.items, onClick, composer, updatedChanged, this.changedMask);
        return Unit.INSTANCE;
    }
}
