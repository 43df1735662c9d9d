/*
 * The continuation frame for UiHelpers.fetchGenerationsPage, holding a text value, five states,
 * the last result and a label between suspensions. On resume, i stores the result, sets the sign
 * bit of label and calls fetchGenerationsPage again with null arguments and this frame as its
 * continuation.
 */
package app.media;

import app.ui.UiHelpers;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;

public final class SubmitContinuation extends Y3.c_2 {
    public Object result;
    public String text;
    public MutableState stateA;
    public MutableState stateB;
    public MutableState stateC;
    public MutableState stateD;
    public MutableState stateE;
    public int label;

    public SubmitContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // ORs in the sign bit; for example, label 1 becomes 1 | Integer.MIN_VALUE = -2147483647.
        this.label |= Integer.MIN_VALUE;
        return UiHelpers.fetchGenerationsPage(null, null, null, null, null, null, null, null, null, this);
    }
}
