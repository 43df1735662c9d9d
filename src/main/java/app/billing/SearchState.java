/*
 * Compose snapshot state for a search. query holds raw input, text holds the submitted trimmed
 * value, results maps string keys to JSONObjects, and focusCount is bumped on each submit by
 * StateActionLambda. Lookups give nothing until a non-empty text has been submitted, and
 * isValidQuery also requires its key to be in suggestions.
 */
package app.billing;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SearchState {
    public final MutableState<Boolean> visible = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> query = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> text = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> loading = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Map<String, JSONObject>> results = SnapshotStateKt.mutableStateOf(MapsKt.emptyMap(), SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> selected = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableIntState focusCount = SnapshotIntStateKt.mutableIntStateOf(0);
    /**
     * suggestions is typed Object, but isValidQuery casts it to List, so it must hold a List or
     * that method throws ClassCastException.
     */
    public Object suggestions = CollectionsKt.emptyList();

    /**
     * Returns text only when it is non-empty, str is in suggestions, and either results has no
     * entry for str or that entry's "valid" is true; otherwise "". Example: text "A1", suggestions
     * ["p"], results {p: {"valid": false}} gives ""; with no p entry it gives "A1". A missing
     * "valid" key reads as false.
     */
    public final String isValidQuery(String str) {
        String text = getText();
        if (text.length() == 0 || !((List) this.suggestions).contains(str)) {
            return "";
        }
        JSONObject jSONObject = (JSONObject) ((Map) this.results.getValue()).get(str);
        if (jSONObject == null) {
            return getText();
        }
        return jSONObject.optBoolean("valid") ? getText() : "";
    }

    public final String getText() {
        return (String) this.text.getValue();
    }

    /**
     * With no submitted text the result is null whatever the map holds; otherwise it is the map
     * lookup, which is null for an unknown key.
     */
    public final JSONObject getResult(String str) {
        if (getText().length() == 0) {
            return null;
        }
        return (JSONObject) ((Map) this.results.getValue()).get(str);
    }

    /** The quote validated for a plan's product (PlanCardContent's status), as getResult. */
    public final JSONObject planStatus(String productId) {
        return getResult(productId);
    }

    /** Failed purchases with a code (PurchaseCoroutine counts them): the counter the code's validation restarts on. */
    public final MutableIntState getDiscountFailures() {
        // The same MutableIntState that StateActionLambda increments, so both share one counter.
        return focusCount;
    }

    /** The discount state a product card shows: this one, which holds every product's quote by its id. */
    public final SearchState forProduct(String productId) {
        return this;
    }
}
