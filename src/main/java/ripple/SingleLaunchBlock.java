/*
 * Suspend lambda that launches one SendCodeAction coroutine for its PasswordSubmitAction in the
 * scope it is invoked with, and returns that launch's Job without waiting for it. invoke builds a
 * copy through create, with the scope stored in its field, and runs that copy with Unit.
 */
package ripple;

import continuation.Continuation;
import functions.SuspendFunction2;
import intrinsics.CoroutineSingletons;
import suspend.SuspendLambda;

public final class SingleLaunchBlock extends SuspendLambda implements SuspendFunction2 {
	public Object scope;
	public final PasswordSubmitAction action;

	public SingleLaunchBlock(PasswordSubmitAction action, Continuation continuation) {
		super(2, continuation);
		this.action = action;
	}

	@Override
	public final Object invoke(Object receiver, Object continuation) {
		coroutines.CoroutineScope coroutineScope = (coroutines.CoroutineScope) receiver;
		return ((SingleLaunchBlock) create((Continuation) continuation, coroutineScope)).invokeSuspend(core.Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Continuation continuation, Object value) {
		// A new block is built for each invocation, so the captured scope belongs to that run and
		// not to the template.
		SingleLaunchBlock singleLaunchBlock = new SingleLaunchBlock(this.action, continuation);
		singleLaunchBlock.scope = value;
		return singleLaunchBlock;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		com.bumptech.glide.c_2.h0(result);
		// The send is launched and not awaited, so the caller resumes at once while the code is
		// sent in the background.
		return coroutines.CoroutineHelpers.launch((coroutines.CoroutineScope) this.scope, null, null, new SendCodeAction(this.action, null), 3);
	}
}
