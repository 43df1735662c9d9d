/*
 * Builds one dot's ValueAnimator for the spinner ring. The value rises and falls across keyframe
 * fractions 0, 0.5 and 1, or falls and rises when reverse is set. The motion is eased by the
 * standard ease-in-out cubic curve.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

/**
 * One dot of DotRingSprite: kind 1 grows from nothing and back (the ring's variant 0 starts it at scale 0),
 * kind 3 fades in and out (the other variants start it transparent). Its delay (i) staggers the ring.
 */
public final class DotSprite extends U2.a_2 {
    public final int variant;
    public final boolean reverse;

    public DotSprite(int variant, boolean reverse) {
        super(0);
        this.variant = variant;
        this.reverse = reverse;
    }

    @Override
    public final ValueAnimator d() {
        float[] keyframes = new float[]{0f, 0.5f, 1f};
        S2.e_2 builder = new S2.e_2(this);
        // Only variant 1 takes the float path, 0 to 1 and back; every other variant takes the
        // integer path, 0 to 255 and back.
        if (variant == 1) {
            builder.c(keyframes, U2.e_2.C, reverse ? new Float[]{1f, 0f, 1f} : new Float[]{0f, 1f, 0f});
        } else {
            builder.d(keyframes, U2.e_2.D, reverse ? new Integer[]{255, 0, 255} : new Integer[]{0, 255, 0});
        }
        builder.a = 1200L;
        builder.d = new PathInterpolator(0.42f, 0f, 0.58f, 1f);
        return builder.a();
    }
}
