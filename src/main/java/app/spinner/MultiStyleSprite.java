/*
 * Gives one sprite type four keyframe animations and its bounds handling, chosen by the variant
 * given at construction. Variant 0 runs 1300 ms with C going 1, 0, 1, 1. Variant 1 runs 2400 ms
 * linearly, with D fading in and out while w and y each move 180. Variant 2 runs 1200 ms, turning
 * w and then y to -180. Any other variant runs 1200 ms with B pulsing between 0.4 and 1.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

public final class MultiStyleSprite extends U2.a_2 {
    public final int variant;

    public MultiStyleSprite(int variant) {
        super(1);
        this.variant = variant;
    }

    @Override
    public final ValueAnimator d() {
        switch (variant) {
            case 0: {
                // C reaches 0 at 0.35, which is 455 ms, is back at 1 by 0.7, which is 910 ms, and
                // then holds until the cycle ends.
                float[] keyframes = new float[]{0, 0.35f, 0.7f, 1f};
                S2.e_2 builder = new S2.e_2(this);
                builder.c(keyframes, U2.e_2.C, new Float[]{1f, 0f, 1f, 1f});
                builder.a = 1300L;
                builder.b(keyframes);
                return builder.a();
            }
            case 1: {
                // w reaches 0 at 0.25, which is 600 ms, and y starts moving at 0.75, which is 1800
                // ms; D stays at 255 between these points.
                float[] keyframes = new float[]{0, .1f, .25f, .75f, .9f, 1};

                S2.e_2 builder = new S2.e_2(this);
                builder.d(keyframes, U2.e_2.D, new Integer[]{0, 0, 255, 255, 0, 0});
                builder.d(keyframes, U2.e_2.w, new Integer[]{-180, -180, 0, 0, 0, 0});
                builder.d(keyframes, U2.e_2.y, new Integer[]{0, 0, 0, 0, 180, 180});
                builder.a = 2400L;
                // This variant sets a LinearInterpolator directly, while the other variants call
                // b(keyframes).
                builder.d = new LinearInterpolator();
                return builder.a();
            }

            case 2: {
                float[] keyframes = new float[]{0f, 0.5f, 1f};
                S2.e_2 builder = new S2.e_2(this);
                builder.d(keyframes, U2.e_2.w, new Integer[]{0, -180, -180});
                builder.d(keyframes, U2.e_2.y, new Integer[]{0, 0, -180});
                builder.a = 1200L;
                builder.b(keyframes);
                return builder.a();
            }

            default: {
                // B returns to 0.4 by 0.4 of the cycle, so the pulse takes the first 480 ms of
                // each 1200 ms and then holds.
                float[] keyframes = new float[]{0f, 0.2f, 0.4f, 1f};
                S2.e_2 builder = new S2.e_2(this);
                builder.c(keyframes, U2.e_2.B, new Float[]{0.4f, 1f, 0.4f, 0.4f});
                builder.a = 1200L;
                builder.b(keyframes);
                return builder.a();
            }
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        switch (variant) {
            // default shares case 0's body, so every variant except 2 uses the superclass bounds
            // handling.
            default:
            case 0: {
                super.onBoundsChange(bounds);
                break;
            }

            case 1: {
                super.onBoundsChange(bounds);
                break;
            }

            // Variant 2 skips the superclass and places itself with f on the rect that U2.e_2.a
            // returns.
            case 2: {
                Rect boundsRect = U2.e_2.a(bounds);
                f(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom);
                break;
            }
        }
    }
}
