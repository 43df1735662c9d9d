package app.billing;

import collections.EmptyList;
import collections.EmptyMap;
import runtime.ComposeUtils;
import runtime.IntState;
import runtime.SnapshotState;
import runtime.StatePolicy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SearchState {
    public final SnapshotState visible = ComposeUtils.mutableStateOf(Boolean.FALSE, StatePolicy.defaultPolicy);
    public final SnapshotState query = ComposeUtils.mutableStateOf("", StatePolicy.defaultPolicy);
    public final SnapshotState text = ComposeUtils.mutableStateOf("", StatePolicy.defaultPolicy);
    public final SnapshotState loading = ComposeUtils.mutableStateOf(Boolean.FALSE, StatePolicy.defaultPolicy);
    public final SnapshotState results = ComposeUtils.mutableStateOf(EmptyMap.INSTANCE, StatePolicy.defaultPolicy);
    public final SnapshotState selected = ComposeUtils.mutableStateOf(null, StatePolicy.defaultPolicy);
    public final IntState focusCount = ComposeUtils.mutableIntStateOf(0);
    /**
     * This must hold a List, because isValidQuery casts it.
     */
    public Object suggestions = EmptyList.INSTANCE;

    /**
     * Returns the committed text when str is a known suggestion that is not marked invalid, and ""
     * otherwise.
     */
    public final String isValidQuery(String str) {
        String text = getText();
        // An empty text or an unknown suggestion always yields "".
        if (text.length() == 0 || !((List) this.suggestions).contains(str)) {
            return "";
        }
        JSONObject jSONObject = (JSONObject) ((Map) this.results.getValue()).get(str);
        if (jSONObject == null) {
            // With no result yet, the text is accepted, and rejection waits until "valid" is
            // false.
            return getText();
        }
        return jSONObject.optBoolean("valid") ? getText() : "";
    }

    public final String getText() {
        return (String) this.text.getValue();
    }

    public final JSONObject getResult(String str) {
        // With no committed text, results are hidden even if entries exist.
        if (getText().length() == 0) {
            return null;
        }
        return (JSONObject) ((Map) this.results.getValue()).get(str);
    }
}
