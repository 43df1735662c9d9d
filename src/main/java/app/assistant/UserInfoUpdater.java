/*
 * Fills three MutableState holders from a user JSONObject when invoked. Kind 0 writes false, the
 * "name" string and true to the cap, name and id holders. Any other kind writes a formatted
 * decimal cap string, then null, then the "userId" string. Every path returns Unit.
 */
package app.assistant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class UserInfoUpdater implements Function0<Unit> {
    public final int kind;
    public final MutableState idOut;
    public final MutableState nameOut;
    public final JSONObject userInfo;
    public final MutableState capOut;

    public UserInfoUpdater(JSONObject userInfo, MutableState capOut, MutableState nameOut, MutableState idOut, int kind) {
        this.kind = kind;
        this.userInfo = userInfo;
        this.capOut = capOut;
        this.nameOut = nameOut;
        this.idOut = idOut;
    }

    @Override // functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState idState = this.idOut;
        MutableState nameState = this.nameOut;
        MutableState capState = this.capOut;
        JSONObject json = this.userInfo;
        switch (this.kind) {
            case 0:
                capState.setValue(Boolean.FALSE);
                nameState.setValue(json.optString("name"));
                idState.setValue(Boolean.TRUE);
                return unit;
            default:
                String str;
                // When there is no "monthlyCapMicro" key, the cap holder receives an empty string
                // instead.
                if (json.has("monthlyCapMicro")) {
                    long capMicro = json.optLong("monthlyCapMicro");
                    // fractional part of the micro amount, padded to six digits and stripped of trailing zeros
                    String fraction = StringsKt.trimEnd(StringsKt.padStart(String.valueOf(capMicro % 1000000), 6, '0'), '0');
                    // The whole units come from integer division. For 2500000 this gives 2, and
                    // the remainder 500000 trims to "5", producing "2.5". For 3000000 the fraction
                    // trims to empty, producing "3".
                    str = (capMicro / 1000000) + (fraction.length() == 0 ? "" : ".".concat(fraction));
                } else {
                    str = "";
                }
                capState.setValue(str);
                nameState.setValue(null);
                idOut.setValue(json.optString("userId"));
                return unit;
        }
    }
}
