/*
 * Action that writes into a MutableState either the "id" of a captured JSON object or the object
 * itself, chosen by kind. The value is read first and written afterwards, so a failed lookup
 * leaves the state untouched.
 */
package app.chat;

import app.media.MediaJobScreensKt;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonIdSetter implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final JSONObject json;
    public final androidx.compose.runtime.MutableState target;

    public JsonIdSetter(JSONObject json, androidx.compose.runtime.MutableState target, int kind) {
        this.kind = kind;
        this.json = json;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit valuesJson = kotlin.Unit.INSTANCE;
        Object scope;

        try {
            // kind 0 uses optString, which yields an empty string when "id" is absent. kind 1
            // stores the JSONObject itself. Any other kind uses getString, which throws
            // JSONException when "id" is absent.
            switch (kind) {
                case 0:
                    String stringId = json.optString("id");
                    List list = AssistantUtils.writingPrompts;
                    scope = stringId;
                    break;
                case 1:
                    Object labels = MediaJobScreensKt.PARAM_LABELS;
                    scope = json;
                    break;
                default:
                    String stringValue = json.getString("id");
                    Object thisObj = MediaJobScreensKt.PARAM_LABELS;
                    scope = stringValue;
                    break;
            }
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword here only tells the compiler that this
            // path ends.
            throw sneakyThrow(e);
        }
        target.setValue(scope);
        
        return valuesJson;
    }

    // Lets a checked exception pass through an interface method that declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
