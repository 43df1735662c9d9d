/*
 * Captures every argument of AssistantUtils.RecordingItem except the Composer, so that the call
 * can be replayed later from a two-argument invoke. The constructor copies 55 values into fields
 * of the same names, and six further ints supply the trailing change arguments. On invoke, the
 * Composer arrives as the first argument and each of the six ints is passed through P.d_2.b0.
 * RecordingItem then receives the stored values in constructor order, followed by the Composer and
 * those six results. Nothing is converted on the way except the cast of extra back to List.
 */
package app.chat;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * All fields are final and public, so an instance always replays exactly the arguments given at
 * construction. Changing any of them means building a new instance.
 */
public final class ChatScreenCallback implements g4.e_2 {
    public final String title;
    /**
     * None of the Function0, Function1 or Function2 fields is invoked in this class; they are only
     * forwarded to RecordingItem.
     */
    public final kotlin.jvm.functions.Function1 onConfirm;
    public final boolean dismissible;
    public final kotlin.jvm.functions.Function1 onCancel;
    /**
     * items, extra and entries hold the caller's List objects by reference. Changes the caller
     * makes to those lists after construction are therefore seen when invoke runs.
     */
    public final List items;
    /**
     * file keeps the File reference as given; nothing in this class opens, reads or deletes it.
     */
    public final File file;
    public final int index;
    public final boolean enabled;
    public final boolean visible;
    public final boolean selected;
    public final String label;
    public final kotlin.jvm.functions.Function0 onAction;
    public final boolean loading;
    public final boolean expanded;
    public final JSONObject json;
    public final int width;
    public final int height;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    /**
     * Declared as Object although the constructor only accepts a List. invoke relies on that and
     * casts it back to List when calling RecordingItem.
     */
    public final Object extra;
    public final String subtitle;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final boolean flagFour;
    public final boolean flagFive;
    public final boolean flagSix;
    public final boolean flagSeven;
    public final String textOne;
    public final String textTwo;
    public final boolean flagEight;
    public final boolean flagNine;
    public final kotlin.jvm.functions.Function0 actionOne;
    public final kotlin.jvm.functions.Function1 onChange;
    public final kotlin.jvm.functions.Function0 actionTwo;
    public final kotlin.jvm.functions.Function1 onReset;
    public final kotlin.jvm.functions.Function1 onSubmit;
    public final kotlin.jvm.functions.Function0 actionThree;
    public final boolean flagTen;
    public final kotlin.jvm.functions.Function0 actionFour;
    public final kotlin.jvm.functions.Function0 actionFive;
    public final boolean flagEleven;
    public final kotlin.jvm.functions.Function0 actionSix;
    public final kotlin.jvm.functions.Function0 actionSeven;
    public final kotlin.jvm.functions.Function0 actionEight;
    public final kotlin.jvm.functions.Function0 actionNine;
    public final kotlin.jvm.functions.Function0 actionTen;
    public final kotlin.jvm.functions.Function0 actionEleven;
    public final kotlin.jvm.functions.Function0 actionTwelve;
    public final kotlin.jvm.functions.Function0 actionThirteen;
    public final kotlin.jvm.functions.Function0 actionFourteen;
    public final boolean flagTwelve;
    public final List entries;
    public final kotlin.jvm.functions.Function1 onDone;
    public final kotlin.jvm.functions.Function2 config;
    /**
     * timeout is the last stored value handed to RecordingItem, placed just before the Composer.
     */
    public final long timeout;
    /**
     * modifier and the five ints after it never reach RecordingItem directly. Each one is only the
     * input from which invoke derives one of the six trailing int arguments.
     */
    public final int modifier;
    public final int fontSize;
    public final int colorOne;
    public final int colorTwo;
    public final int colorThree;
    public final int colorFour;

    /**
     * Parameters are stored one to one, with no null checks, copying or validation. A null
     * callback or list is kept as null and passed on unchanged when invoke runs.
     */
    public ChatScreenCallback(String title, kotlin.jvm.functions.Function1 onConfirm, boolean dismissible, kotlin.jvm.functions.Function1 onCancel, List items, File file, int index, boolean enabled, boolean visible, boolean selected, String label, kotlin.jvm.functions.Function0 onAction, boolean loading, boolean expanded, JSONObject json, int width, int height, boolean flagOne, boolean flagTwo, boolean flagThree, List extra, String subtitle, kotlin.jvm.functions.Function1 onSelect, boolean flagFour, boolean flagFive, boolean flagSix, boolean flagSeven, String textOne, String textTwo, boolean flagEight, boolean flagNine, kotlin.jvm.functions.Function0 actionOne, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function0 actionTwo, kotlin.jvm.functions.Function1 onReset, kotlin.jvm.functions.Function1 onSubmit, kotlin.jvm.functions.Function0 actionThree, boolean flagTen, kotlin.jvm.functions.Function0 actionFour, kotlin.jvm.functions.Function0 actionFive, boolean flagEleven, kotlin.jvm.functions.Function0 actionSix, kotlin.jvm.functions.Function0 actionSeven, kotlin.jvm.functions.Function0 actionEight, kotlin.jvm.functions.Function0 actionNine, kotlin.jvm.functions.Function0 actionTen, kotlin.jvm.functions.Function0 actionEleven, kotlin.jvm.functions.Function0 actionTwelve, kotlin.jvm.functions.Function0 actionThirteen, kotlin.jvm.functions.Function0 actionFourteen, boolean flagTwelve, List entries, kotlin.jvm.functions.Function1 onDone, kotlin.jvm.functions.Function2 config, long timeout, int modifier, int fontSize, int colorOne, int colorTwo, int colorThree, int colorFour) {
        this.title = title;
        this.onConfirm = onConfirm;
        this.dismissible = dismissible;
        this.onCancel = onCancel;
        this.items = items;
        this.file = file;
        this.index = index;
        this.enabled = enabled;
        this.visible = visible;
        this.selected = selected;
        this.label = label;
        this.onAction = onAction;
        this.loading = loading;
        this.expanded = expanded;
        this.json = json;
        this.width = width;
        this.height = height;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.extra = extra;
        this.subtitle = subtitle;
        this.onSelect = onSelect;
        this.flagFour = flagFour;
        this.flagFive = flagFive;
        this.flagSix = flagSix;
        this.flagSeven = flagSeven;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.flagEight = flagEight;
        this.flagNine = flagNine;
        this.actionOne = actionOne;
        this.onChange = onChange;
        this.actionTwo = actionTwo;
        this.onReset = onReset;
        this.onSubmit = onSubmit;
        this.actionThree = actionThree;
        this.flagTen = flagTen;
        this.actionFour = actionFour;
        this.actionFive = actionFive;
        this.flagEleven = flagEleven;
        this.actionSix = actionSix;
        this.actionSeven = actionSeven;
        this.actionEight = actionEight;
        this.actionNine = actionNine;
        this.actionTen = actionTen;
        this.actionEleven = actionEleven;
        this.actionTwelve = actionTwelve;
        this.actionThirteen = actionThirteen;
        this.actionFourteen = actionFourteen;
        this.flagTwelve = flagTwelve;
        this.entries = entries;
        this.onDone = onDone;
        this.config = config;
        this.timeout = timeout;
        this.modifier = modifier;
        this.fontSize = fontSize;
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorThree;
        this.colorFour = colorFour;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        // The first argument must be a Composer, or this cast throws ClassCastException before
        // anything is rendered.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) flagsObj).intValue();

        // Only modifier has bit 1 ORed in before P.d_2.b0; the other five go through as stored.
        // With all six at 0, the calls are b0(1) followed by five calls of b0(0).
        int changed = P.d_2.b0(modifier | 1);
        int changedForTheme = P.d_2.b0(fontSize);
        int changedForTag = P.d_2.b0(colorOne);
        int changedForConfig = P.d_2.b0(colorTwo);
        int changedForCard = P.d_2.b0(colorThree);
        int changedForList = P.d_2.b0(colorFour);

        // Argument order here matches the constructor and field order exactly. Adding, removing or
        // moving a RecordingItem parameter therefore means editing the field list, the constructor
        // and this call together.
        AssistantUtils.RecordingItem(this.title, this.onConfirm, this.dismissible, this.onCancel, this.items, this.file, this.index, this.enabled, this.visible, this.selected, this.label, this.onAction, this.loading, this.expanded, this.json, this.width, this.height, this.flagOne, this.flagTwo, this.flagThree, (List) this.extra, this.subtitle, this.onSelect, this.flagFour, this.flagFive, this.flagSix, this.flagSeven, this.textOne, this.textTwo, this.flagEight, this.flagNine, this.actionOne, this.onChange, this.actionTwo, this.onReset, this.onSubmit, this.actionThree, this.flagTen, this.actionFour, this.actionFive, this.flagEleven, this.actionSix, this.actionSeven, this.actionEight, this.actionNine, this.actionTen, this.actionEleven, this.actionTwelve, this.actionThirteen, this.actionFourteen, this.flagTwelve, this.entries, this.onDone, this.config, this.timeout, composer, changed, changedForTheme, changedForTag, changedForConfig, changedForCard, changedForList);
        return S3.o_2.a;
    }
}
