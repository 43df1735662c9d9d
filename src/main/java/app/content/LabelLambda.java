/*
 * Stores a text, a Modifier, a tag, a size and a mask. When called with a Composer, it redraws
 * them through ErrorText.labelText and returns Unit.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import r.ErrorText;

public final class LabelLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final float size;
    public final Modifier style;
    public final String tag;
    public final String text;

    /**
     * variant is the last parameter yet is assigned first; its only use is to pick a switch
     * branch.
     */
    public LabelLambda(String text, Modifier style, String tag, float size, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.style = style;
        this.tag = tag;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Both branches make the same labelText call with bit 0 of changed set, so for any
        // variant, 0 or otherwise, a stored 2 reaches updateChangedFlags as 3.
        switch (variant) {
            case 0: {
                int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
                Modifier style = this.style;
                String tag = this.tag;
                float size = this.size;
                ErrorText.labelText(this.text, style, tag, size, composer, updatedChanged);
                return Unit.INSTANCE;
            }
            default: {
                int updatedChanged = ComposeUtils.updateChangedFlags(this.changed | 1);
                Modifier style = this.style;
                String tag = this.tag;
                float size = this.size;
                ErrorText.labelText(this.text, style, tag, size, composer, updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }
}
