/*
 * Draws a stroked circle in the sprite's rect s and builds a one-second keyframe animator for it.
 * Across keyframes 0, 0.7 and 1, the C float property goes 0, 1, 1 and the D int property goes
 * 255, 178, 0.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

public final class FadingCircleSprite extends U2.b_2 {
    public FadingCircleSprite() {
        g(0f);
    }

    @Override
    public final void h(Canvas canvas, Paint paint) {
        // Nothing is drawn until s has been set.
        if (s != null) {
            paint.setStyle(Paint.Style.STROKE);
            // The radius is half the smaller side and the stroke is a twelfth of it, both in
            // integer math; a 96 by 120 rect gives radius 48 and stroke 4.
            int radius = Math.min(s.width(), s.height()) / 2;
            paint.setStrokeWidth(radius / 12);
            canvas.drawCircle(s.centerX(), s.centerY(), radius, paint);
        }
    }

    /**
     * @return The keyframed animator
     */
    @Override
    public final ValueAnimator d() {
        // The same fractions time both properties and the interpolator wrapper.
        float[] keyframes = new float[]{0f, 0.7f, 1f};
        S2.e_2 builder = new S2.e_2(this);
        builder.c(keyframes, U2.e_2.C, new Float[]{0f, 1f, 1f});
        builder.d(keyframes, U2.e_2.D, new Integer[]{255, 178, 0});
        builder.a = 1000L;
        // The path interpolator is wrapped in T2.a_2, which is handed the keyframe fractions
        // through b.
        T2.a_2 interpolator = new T2.a_2(new PathInterpolator(0.21f, 0.53f, 0.56f, 0.8f));
        interpolator.b = keyframes;
        builder.d = interpolator;
        return builder.a();
    }
}
