package app.content;

import P.Composer;
import P.ComposeUtils;
import D.BorderStroke;
import E.ButtonColors;
import I0.TextStyle;
import O0.Layout;
import S3.Unit;
import T0.Painter;
import b0.Modifier;
import g4.ContentRenderer;
import g4.Function0;
import g4.Function1;
import g4.SuspendFunction2;
import q2.TextFieldComponents;
import w.ColorsState;

/**
 * Restart callback for textField, holding all twenty-two arguments plus four flag words.
 */
public final class ChartFullLambda implements SuspendFunction2 {
    public final ButtonColors colors;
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
    public final ContentRenderer endIcon;
    public final ColorsState colorsState;
    public final ContentRenderer startIcon;
    public final Function0 background;
    public final Function1 onClick;
    public final Function1 trailing;
    public final Layout layout;
    public final Modifier style;
    public final Painter painter;
    public final String tag;
    public final String text;
    public final TextStyle shape;
    public final int count;
    public final int rank;
    public final int size;

    /**
     * count is the first changed word, not the number of items, while size and rank are ordinary
     * arguments; keep this parameter order when adding fields.
     */
    public ChartFullLambda(String text, Function1 onClick, Modifier style, String tag, boolean enabled, boolean checked, boolean visible, boolean loading, int size, int rank, ContentRenderer startIcon, ContentRenderer endIcon, ButtonColors colors, Layout layout, TextStyle shape, ColorsState colorsState, boolean expanded, BorderStroke border, float weight, Function0 background, Painter painter, Function1 trailing, int count, int changedA, int changedB, int changedC) {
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
        // The forced bit goes on count, the first flag word; changedA and changedB are normalised
        // as stored, and changedC passes through unchanged.
        int updatedCount = ComposeUtils.updateChangedFlags(this.count | 1);
        int updatedChangedA = ComposeUtils.updateChangedFlags(this.changedA);
        int updatedChangedB = ComposeUtils.updateChangedFlags(this.changedB);
        Function1 trailing = this.trailing;
        int changedC = this.changedC;
        // Arguments must match textField's positional order; several neighbours share types, such
        // as the booleans, the ints and the two ContentRenderer values, so a swap still compiles.
        TextFieldComponents.textField(this.text, this.onClick, this.style, this.tag, this.enabled, this.checked, this.visible, this.loading, this.size, this.rank, this.startIcon, this.endIcon, this.colors, this.layout, this.shape, this.colorsState, this.expanded, this.border, this.weight, this.background, this.painter, trailing, composer, updatedCount, updatedChangedA, updatedChangedB, changedC);
        return Unit.INSTANCE;
    }
}
