/*
 * Continuation object for SponsoredAdKtKt.reportImpression. On resume it saves the incoming
 * result, marks label, and calls reportImpression again with null arguments and itself as the
 * continuation.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStepCont extends ContinuationImpl {

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return SponsoredAdKtKt.reportImpression(null, null, null, this);
    }

    public SuspendStepCont(Continuation continuation) {
        super(continuation);
    }
}
