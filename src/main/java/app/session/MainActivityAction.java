package app.session;

import androidx.lifecycle.Q_2;

import com.dormetix.ai.MainActivity;

import p4.z_2;

/**
 * Action 1 starts ActivityStartJob. Every other value, including unknown ones, clears the
 * activity's link value.
 */
public final class MainActivityAction implements g4.a_2 {

    public final int action;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        S3.o_2 unit = S3.o_2.a;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    int flags = MainActivity.NO_FLAGS;
                    activity.setLinkValue(null);
                    return unit;
                }
            case 1:
                {
                    // The job is started through z_2.t on the scope Q_2.g gives for this activity.
                    // The unit is returned without waiting for the job.
                    z_2.t(Q_2.g(activity), null, null, new ActivityStartJob(activity, null), 3);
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
