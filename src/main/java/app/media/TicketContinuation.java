/*
 * The continuation frame for MediaJobScreensKt.fetchGenerations, holding a text value, three
 * states, the last result and a label. On resume, i stores the result, ORs the sign bit into label
 * and calls fetchGenerations again with null arguments and this frame.
 */
package app.media;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;

public final class TicketContinuation extends Y3.c_2 {
    public Object result;
    public String text;
    public MutableState stateA;
    public MutableState stateB;
    public MutableState stateC;
    public int label;

    public TicketContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MediaJobScreensKt.fetchGenerations(null, null, null, null, null, null, null, this);
    }
}
