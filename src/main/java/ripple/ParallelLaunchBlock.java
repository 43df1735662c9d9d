/*
 * Suspend lambda that, when run in a coroutine scope, starts three sibling coroutines for the same
 * PasswordSubmitAction: loading a code, clearing an error, and navigating. invoke makes a fresh
 * copy through create, bound to the given scope, and runs it with Unit, so the launches use that
 * copy's scope field.
 */
package ripple;

import continuation.Continuation;
import functions.SuspendFunction2;
import intrinsics.CoroutineSingletons;
import suspend.SuspendLambda;

public final class ParallelLaunchBlock extends SuspendLambda implements SuspendFunction2 {
	/**
	 * Set only by create; invokeSuspend casts it to the CoroutineScope used for the launches.
	 */
	public Object scope;
	public final PasswordSubmitAction action;

	public ParallelLaunchBlock(PasswordSubmitAction action, Continuation continuation) {
		super(2, continuation);
		this.action = action;
	}

	@Override
	public final Object invoke(Object receiver, Object continuation) {
		coroutines.CoroutineScope coroutineScope = (coroutines.CoroutineScope) receiver;
		return ((ParallelLaunchBlock) create((Continuation) continuation, coroutineScope)).invokeSuspend(core.Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Continuation continuation, Object value) {
		// A new block is built for each run so that the scope belongs to that run and is not
		// shared with the template instance.
		ParallelLaunchBlock parallelLaunchBlock = new ParallelLaunchBlock(this.action, continuation);
		parallelLaunchBlock.scope = value;
		return parallelLaunchBlock;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		com.bumptech.glide.c_2.h0(result);
		coroutines.CoroutineScope coroutineScope = (coroutines.CoroutineScope) this.scope;
		// The three launches are not awaited, so the loading, error-clearing and navigation
		// coroutines run concurrently; the Job of the navigation launch is the block's result.
		coroutines.CoroutineHelpers.launch(coroutineScope, null, null, new LoadCodeAction(this.action, null), 3);
		coroutines.CoroutineHelpers.launch(coroutineScope, null, null, new ClearErrorAction(this.action, null), 3);
		return coroutines.CoroutineHelpers.launch(coroutineScope, null, null, new NavigateAction(this.action, null), 3);
	}
}
