/*
 * Continuation that resumes PasswordSubmitAction.execute after a suspension.
 */
package ripple;

import suspend.BaseContinuation;

public final class SubmitActionContinuation extends BaseContinuation {
	public final PasswordSubmitAction action;
	public int label;
	public Object result;
	public PasswordSubmitAction pendingAction;

	public SubmitActionContinuation(PasswordSubmitAction action, BaseContinuation continuation) {
		super(continuation);
		this.action = action;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Stores the result, sets the sign bit of label, then re-enters execute with this same
		// continuation.
		this.label |= Integer.MIN_VALUE;
		return this.action.execute(this);
	}
}
