/*
 * Turns one MutableState into a no-argument callback that writes a fixed value chosen by kind. The
 * value is false, true, null, an empty string, an empty JSONObject, a Pair labelled "allMemories",
 * or an increment of a count. Many kinds write the same value, and kinds 0, 7 and 8 hand the state
 * to helper functions instead of writing it directly. Every path returns Unit.
 */
package app.assistant;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

import org.json.JSONObject;

public final class StateResetter implements Function0 {
    /**
     * Selects the value to write. Any kind outside 0 to 28 falls to the default branch, which
     * writes false, the same as kinds 1, 4 and several others.
     */
    public final int kind;
    public final MutableState target;

    public StateResetter(MutableState target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AssistantUiKt.setFlag(this.target, false);
                return Unit.INSTANCE;
            case 1:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                // A new JSONObject is allocated on each call, so each reset stores a distinct
                // empty object.
                this.target.setValue(new JSONObject());
                return Unit.INSTANCE;
            case 6:
                this.target.setValue("");
                return Unit.INSTANCE;
            case 7:
                // Kinds 7 and 8 pass the same state to one helper and differ only in the boolean
                // they pass.
                com.bumptech.glide.d_2.q(this.target, true);
                return Unit.INSTANCE;
            case 8:
                com.bumptech.glide.d_2.q(this.target, false);
                return Unit.INSTANCE;
            case 9:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 11:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 12:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.target.setValue("");
                return Unit.INSTANCE;
            case 14:
                // Reading the value back gives a first element of "allMemories" and a second
                // element of "".
                this.target.setValue(new Pair("allMemories", ""));
                return Unit.INSTANCE;
            case 15:
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                // The current value must be a non-null Number, or the cast and unboxing throw
                // before anything is written. Each call turns 4 into 5, the read and the write are
                // separate steps, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                MutableState counter = this.target;
                counter.setValue(Integer.valueOf(((Number) counter.getValue()).intValue() + 1));
                return Unit.INSTANCE;
            case 18:
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 19:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                this.target.setValue("");
                return Unit.INSTANCE;
            case 21:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 22:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 24:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 25:
                this.target.setValue(null);
                return Unit.INSTANCE;
            case 26:
                this.target.setValue("");
                return Unit.INSTANCE;
            case 27:
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.target.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
