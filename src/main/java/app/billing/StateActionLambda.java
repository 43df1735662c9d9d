/*
 * Zero-argument action on a SearchState: kind 0 sets visible to true, and every other kind submits
 * the current query.
 */
package app.billing;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class StateActionLambda implements Function0 {
    public final int kind;
    public final SearchState searchState;

    public StateActionLambda(SearchState searchState, int kind) {
        this.kind = kind;
        this.searchState = searchState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.searchState.visible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Trims query into text and bumps focusCount. Example: query "  ab " gives text "ab"
            // and moves focusCount from 0 to 1. Under structural equality a repeat submit of "ab"
            // records no change in text, so the counter is the value that changes on each submit.
            case 1: {
                SearchState searchState = this.searchState;
                String obj = StringsKt.trim((String) searchState.query.getValue()).toString();
                searchState.text.setValue(obj);
                MutableIntState intState = searchState.focusCount;
                intState.setIntValue(intState.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            // Same submit as kind 1.
            default: {
                SearchState searchState2 = this.searchState;
                String obj2 = StringsKt.trim((String) searchState2.query.getValue()).toString();
                searchState2.text.setValue(obj2);
                MutableIntState intState2 = searchState2.focusCount;
                intState2.setIntValue(intState2.getIntValue() + 1);
                return Unit.INSTANCE;
            }
        }
    }
}
