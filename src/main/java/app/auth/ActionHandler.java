/*
 * Wraps one of four composable calls as a two-argument function that takes a Composer and a
 * changed-flags integer, so an item can be drawn later with its stored value, flag and action. The
 * constructor used decides classId: the String/Function1 form gives 0, the
 * boolean/String/Function0 form gives 2, and the general form takes classId from its caller.
 * invoke casts $value and $action to the types its branch expects, so they must match the chosen
 * classId or a ClassCastException follows.
 */
package app.auth;

import androidx.compose.runtime.Composer;

import app.chat.AssistantUtils;

import app.ui.helpers.ModelPickerComponents;

import app.content.PickableModel;

import app.ui.helpers.UiHelpers;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class ActionHandler implements Function2 {
    // Selects which composable invoke calls.
    public final int classId;
    public final Object $value;
    public final boolean $$dirty;
    public final Function $action;
    public final int $$changed;

    /**
     * classId comes from the caller here: 1 draws a DocumentItem from a JSONObject, and any value
     * other than 0, 1 or 2 draws a PickableItem. $action must be a Function0 in every case built
     * this way.
     */
    public ActionHandler(Object value, boolean dirty, Function0 action, int changed, int classId) {
        this.classId = classId;
        this.$value = value;
        this.$$dirty = dirty;
        this.$action = action;
        this.$$changed = changed;
    }

    public ActionHandler(String value, Function1 action, boolean dirty, int changed) {
        this.classId = 0;
        this.$value = value;
        this.$action = action;
        this.$$dirty = dirty;
        this.$$changed = changed;
    }

    public ActionHandler(boolean dirty, String value, Function0 action, int changed) {
        this.classId = 2;
        this.$$dirty = dirty;
        this.$value = value;
        this.$action = action;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.classId;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (classId) {
            case 0:
                // Each branch passes P.d_2.b0 of $$changed | 1 as its last argument. The OR sets
                // bit 0, so a stored 4 becomes 5 before that call.
                int cc = P.d_2.b0(this.$$changed | 1);
                UiHelpers.ToggleChip((String) this.$value, (Function1) this.$action, this.$$dirty, composer, cc);
                return Unit.INSTANCE;
            case 1:
                int cc2 = P.d_2.b0(this.$$changed | 1);
                AssistantUtils.INSTANCE.DocumentItem((JSONObject) this.$value, this.$$dirty, (Function0) this.$action, composer, cc2);
                return Unit.INSTANCE;
            case 2:
                int cc3 = P.d_2.b0(this.$$changed | 1);
                com.bumptech.glide.d_2.i(this.$$dirty, (String) this.$value, (Function0) this.$action, composer, cc3);
                return Unit.INSTANCE;
            default:
                int cc4 = P.d_2.b0(this.$$changed | 1);
                ModelPickerComponents.PickableItem((PickableModel) this.$value, this.$$dirty, (Function0) this.$action, composer, cc4);
                return Unit.INSTANCE;
        }
    }
}
