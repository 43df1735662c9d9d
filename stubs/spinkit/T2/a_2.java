// Stand-in: part of a small replacement of the SpinKit sprite library, which no registry serves; only what the spinner sprites call (README, "stubs/spinkit").
package T2;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

/** Eases each span between the keyframe fractions (b) on its own through the given interpolator. */
public final class a_2 implements Interpolator {
    private final TimeInterpolator interpolator;
    public float[] b;

    public a_2(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        if (b != null) {
            for (int k = 0; k < b.length - 1; k++) {
                float start = b[k], end = b[k + 1];
                if (input >= start && input <= end && end > start) {
                    return start + interpolator.getInterpolation((input - start) / (end - start)) * (end - start);
                }
            }
        }
        return interpolator.getInterpolation(input);
    }
}
