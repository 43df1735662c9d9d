/*
 * Keeps AccountViewModel.load's state across suspension. On resume it records the result, sets
 * resultState's sign bit to mark a resumption and calls load again with itself.
 */
package app.assistant2;

public final class LoadContinuationSimple extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AccountViewModel owner;
    public Object result;
    public final AccountViewModel parent;
    public int resultState;

    public LoadContinuationSimple(AccountViewModel accountViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = accountViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.parent.load(this);
    }
}
