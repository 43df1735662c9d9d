// Stand-in: part of a small replacement of the SpinKit sprite library, which no registry serves; only what the spinner sprites call (README, "stubs/spinkit").
package S2;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import java.util.ArrayList;
import java.util.List;

/** Builds a sprite's endless animation from keyframes: a duration (a), a start frame (b), an interpolator (d). */
public final class e_2 {
    private final U2.e_2 sprite;
    private final List<Object[]> tracks = new ArrayList<>();
    public long a = 2000L;
    public int b;
    public Interpolator d;

    public e_2(U2.e_2 sprite) {
        this.sprite = sprite;
    }

    /** Float keyframes of a property. */
    public void c(float[] fractions, Property<U2.e_2, Float> property, Float[] values) {
        tracks.add(new Object[]{fractions, property, values});
    }

    /** Integer keyframes of a property. */
    public void d(float[] fractions, Property<U2.e_2, Integer> property, Integer[] values) {
        tracks.add(new Object[]{fractions, property, values});
    }

    /** Eases in and out between each pair of keyframes. */
    public void b(float[] fractions) {
        T2.a_2 interpolator = new T2.a_2(new PathInterpolator(0.42f, 0f, 0.58f, 1f));
        interpolator.b = fractions;
        d = interpolator;
    }

    // Starting at frame b: the k-th keyframe takes the value of frame (b + k), its fraction shifted to begin at 0.
    private int index(int k, int count) {
        return (b + k) % count;
    }

    private float fraction(float[] fractions, int k) {
        int count = fractions.length;
        float f = fractions[index(k, count)] - fractions[b % count];
        return f < 0 ? f + fractions[count - 1] : f;
    }

    @SuppressWarnings("unchecked")
    public ValueAnimator a() {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[tracks.size()];
        for (int t = 0; t < holders.length; t++) {
            float[] fractions = (float[]) tracks.get(t)[0];
            Object[] values = (Object[]) tracks.get(t)[2];
            Keyframe[] frames = new Keyframe[values.length];
            for (int k = 0; k < values.length; k++) {
                Object value = values[index(k, values.length)];
                frames[k] = value instanceof Integer ? Keyframe.ofInt(fraction(fractions, k), (Integer) value) : Keyframe.ofFloat(fraction(fractions, k), (Float) value);
            }
            holders[t] = PropertyValuesHolder.ofKeyframe((Property<?, ?>) tracks.get(t)[1], frames);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders);
        animator.setDuration(a);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(d);
        return animator;
    }
}
