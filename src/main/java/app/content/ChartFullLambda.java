/*
 * Holds every argument of a TextFieldComponents.FormTextField call, plus four int masks, and
 * replays that call when invoked with a Composer. The constructor stores all values unchanged.
 * invoke only adjusts the masks before forwarding, passing the fields in the order the constructor
 * took them, with the composer inserted just before the masks.
 */
package app.content;

import androidx.compose.runtime.Composer;
import P.ComposeUtils;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.Unit;
import T0.g_2;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.PaddingValues;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.helpers.TextFieldComponents;

public final class ChartFullLambda implements Function2 {
    public final KeyboardOptions colors;
    /**
     * In invoke, changedA and changedB go through updateChangedFlags with no bit forced, while
     * changedC is forwarded exactly as stored.
     */
    public final int changedA;
    public final int changedB;
    public final int changedC;
    public final BorderStroke border;
    public final boolean checked;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean loading;
    public final boolean visible;
    public final float weight;
    public final Function2 endIcon;
    public final PaddingValues colorsState;
    public final Function2 startIcon;
    public final Function0 background;
    public final Function1 onClick;
    public final Function1 trailing;
    public final VisualTransformation layout;
    public final Modifier style;
    public final g_2 painter;
    public final String tag;
    public final String text;
    public final TextStyle shape;
    /**
     * count is the first mask FormTextField receives after the composer; invoke sets its bit 0
     * before updating it.
     */
    public final int count;
    public final int rank;
    public final int size;

    /**
     * There are twenty-six parameters, many sharing a type: five booleans, six ints, two Function2
     * and two Function1 values. Callers must match this order exactly, because a swap between
     * same-typed slots compiles and silently changes which argument FormTextField sees.
     */
    public ChartFullLambda(String text, Function1 onClick, Modifier style, String tag, boolean enabled, boolean checked, boolean visible, boolean loading, int size, int rank, Function2 startIcon, Function2 endIcon, KeyboardOptions colors, VisualTransformation layout, TextStyle shape, PaddingValues colorsState, boolean expanded, BorderStroke border, float weight, Function0 background, g_2 painter, Function1 trailing, int count, int changedA, int changedB, int changedC) {
        this.text = text;
        this.onClick = onClick;
        this.style = style;
        this.tag = tag;
        this.enabled = enabled;
        this.checked = checked;
        this.visible = visible;
        this.loading = loading;
        this.size = size;
        this.rank = rank;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.colors = colors;
        this.layout = layout;
        this.shape = shape;
        this.colorsState = colorsState;
        this.expanded = expanded;
        this.border = border;
        this.weight = weight;
        this.background = background;
        this.painter = painter;
        this.trailing = trailing;
        this.count = count;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Only count gets bit 0 forced: a stored 6 is updated as 7, while a changedA of 6 is
        // updated as 6.
        int updatedCount = ComposeUtils.updateChangedFlags(this.count | 1);
        int updatedChangedA = ComposeUtils.updateChangedFlags(this.changedA);
        int updatedChangedB = ComposeUtils.updateChangedFlags(this.changedB);
        Function1 trailing = this.trailing;
        int changedC = this.changedC;
        // expanded follows colorsState and precedes border here, as in the constructor; keep both
        // orders in step when adding a parameter.
        TextFieldComponents.FormTextField(this.text, this.onClick, this.style, this.tag, this.enabled, this.checked, this.visible, this.loading, this.size, this.rank, this.startIcon, this.endIcon, this.colors, this.layout, this.shape, this.colorsState, this.expanded, this.border, this.weight, this.background, this.painter, trailing, composer, updatedCount, updatedChangedA, updatedChangedB, changedC);
        return Unit.INSTANCE;
    }
}
