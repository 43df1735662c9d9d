/*
 * Writes a JSON item into two Compose states in one of two ways chosen by kind. Kind 0 stores the
 * item's "id" text and sets the second state to false. Any other kind stores the whole item in the
 * first state and its "content" text in the second.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambda implementations.
public final class LoadItemAction implements Function0 {
    public final JSONObject json;
    public final MutableState idState;
    public final MutableState loadingState;
    public final int kind;

    public LoadItemAction(JSONObject j, MutableState s, MutableState s2, int i) {
        kind = i;
        json = j;
        idState = s;
        loadingState = s2;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                String it = json.optString("id");
                idState.setValue(it);
                loadingState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                MutableState state = idState;
                JSONObject item = json;
                // In this branch idState holds the JSONObject itself and loadingState holds a
                // string, so both states carry different types than in kind 0.
                state.setValue(item);
                String it2 = item.optString("content");
                loadingState.setValue(it2);
                return Unit.INSTANCE;
            }
        }
    }
}
