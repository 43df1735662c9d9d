/*
 * Continuation that resumes CheckoutController.createCheckout: invokeSuspend stores the resumed
 * value in result, then calls createCheckout on owner with a null first argument and this object,
 * which carries result, label and the two saved fields.
 */
package app.billing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public CheckoutController savedController;
    public String savedText;
    public Object result;
    public int label;
    public final CheckoutController owner;

    public ResumeContinuation(CheckoutController checkoutController, ContinuationImpl completion) {
        super(completion);
        this.owner = checkoutController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.owner.createCheckout(null, this);
    }
}
