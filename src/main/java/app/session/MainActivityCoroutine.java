/*
 * Continuation for MainActivity.loadStartupState. On each resume it records the result, ORs a flag
 * into label and calls loadStartupState again, passing itself so that method can read this saved
 * state.
 */
package app.session;

import com.dormetix.ai.MainActivity;

public final class MainActivityCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MainActivity activity;
    public Object result;
    public int label;
    public final MainActivity activityRef;

    public MainActivityCoroutine(MainActivity mainActivity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activityRef = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return MainActivity.loadStartupState(this.activityRef, this);
    }
}
