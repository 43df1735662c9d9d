/*
 * Gives Java per-dimension float specs taken from an Animations. get(i) wraps the spec for
 * dimension i in a Spec whose four methods forward to FloatAnimationSpec with the same arguments.
 * A multi-dimensional animation calls get once for each vector index and evaluates each dimension
 * on its own.
 */
package q;

import androidx.compose.animation.core.Animations;
import androidx.compose.animation.core.FloatAnimationSpec;

/**
 * Bridge: animation-core's Animations (one FloatAnimationSpec per dimension) under its renamed name. The
 * spec get returns reads as the code uses it: d is getDurationNanos, b getValueFromNanos, c
 * getVelocityFromNanos and e getEndVelocity.
 */
public final class s_2 {
    private final Animations animations;

    public s_2(Animations animations) {
        this.animations = animations;
    }

    /**
     * Each call allocates a new Spec around the same underlying spec for that index.
     */
    public Spec get(int index) {
        return new Spec(animations.get(index));
    }

    public static final class Spec {
        private final FloatAnimationSpec spec;

        Spec(FloatAnimationSpec spec) {
            this.spec = spec;
        }

        /**
         * d gives the total duration in nanoseconds for one dimension's start, target and initial
         * velocity.
         */
        public long d(float initialValue, float targetValue, float initialVelocity) {
            return spec.getDurationNanos(initialValue, targetValue, initialVelocity);
        }

        /**
         * Play time is in nanoseconds from the start: for a 300 ms spec, 150_000_000 is the
         * midpoint. Pass the same three values that d took.
         */
        public float b(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
            return spec.getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
        }

        public float c(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
            return spec.getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
        }

        public float e(float initialValue, float targetValue, float initialVelocity) {
            return spec.getEndVelocity(initialValue, targetValue, initialVelocity);
        }
    }
}
