/*
 * Writes into a MutableState when invoked. Kind 0 stores the JSONObject itself, and any other kind
 * stores a Pair made of the label "session" and the object's "id" string.
 */
package app.assistant;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionSetter implements Function0 {
    public final int kind;
    public final JSONObject json;
    public final MutableState target;

    public SessionSetter(JSONObject json, MutableState target, int kind) {
        this.kind = kind;
        this.json = json;
        this.target = target;
    }

    @Override // functions.Function0
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    this.target.setValue(this.json);
                    return Unit.INSTANCE;
                default:
                    // getString throws a JSONException when there is no "id" mapping, and in that
                    // case the state is left unwritten.
                    this.target.setValue(new Pair("session", this.json.getString("id")));
                    return Unit.INSTANCE;
            }
        } catch (JSONException e) {
            // invoke() declares no checked exceptions, so the JSON error is passed on unchanged
            throw sneakyThrow(e);
        }
    }

    /**
     * Because the cast to the type variable is unchecked, a checked exception can leave a method
     * that does not declare it. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
