/*
 * Evaluates the fling spline at the given time and keeps only the velocity coefficient. Each call
 * to a builds a new b_2 holding that one value.
 */
package p;

import androidx.compose.animation.AndroidFlingSpline;

/**
 * Bridge: Compose animation's AndroidFlingSpline under its renamed name; a is flingPosition, whose result
 * (FlingResult) keeps its velocity coefficient in b.
 */
public final class b_2 {
    public final float b;

    private b_2(float velocityCoefficient) {
        b = velocityCoefficient;
    }

    public static b_2 a(float time) {
        return new b_2(AndroidFlingSpline.INSTANCE.flingPosition(time).getVelocityCoefficient());
    }
}
