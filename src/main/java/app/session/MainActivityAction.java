/*
 * Runs one of two activity actions, chosen by an index fixed at construction, so that one
 * Function0 class can serve as several callbacks. Index 1 starts the startup job on the activity's
 * lifecycle scope, and every other index clears the activity's link value. invoke returns Unit in
 * every case, so callers get no result either way.
 */
package app.session;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dormetix.ai.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainActivityAction implements Function0 {

    public final int action;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        // Indexes 0 and 2 and any unknown value take the same path: new MainActivityAction(a,
        // 7).invoke() clears the link just as index 0 does.
        switch (action) {
            case 0:
                {
                    int flags = MainActivity.NO_FLAGS;
                    activity.setLinkValue(null);
                    return unit;
                }
            case 1:
                {
                    // The job is launched on this activity's lifecycle scope; the unit is returned
                    // without waiting for it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> ActivityStartJobKt.activityStartJob(activity, continuation));
                    return unit;
                }
            case 2:
                {
                    int flags = MainActivity.NO_FLAGS;
                    activity.setLinkValue(null);
                    return unit;
                }
            default:
                {
                    int flags = MainActivity.NO_FLAGS;
                    activity.setLinkValue(null);
                    return unit;
                }
        }
    }
}
