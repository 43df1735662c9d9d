/*
 * Builds an 1800 ms keyframe animator over six keyframes. The x int property steps from 0 to -360,
 * z and A rise to 0.75 and fall back in staggered order, and C dips to 0.5 twice. The animator
 * starts at startFrame.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.util.Log;

public final class FrameAnimatorSprite extends U2.a_2 {
    public final int startFrame;

    public FrameAnimatorSprite(int startFrame) {
        super(1);
        this.startFrame = startFrame;
    }

    @Override
    public final ValueAnimator d() {
        // 0.5 and 0.51 sit one hundredth apart, so x moves only from -179 to -180 over that short
        // stretch.
        float[] keyframes = new float[]{0, 0.25f, 0.5f, 0.51f, 0.75f, 1f};
        S2.e_2 builder = new S2.e_2(this);
        builder.d(keyframes, U2.e_2.x, new Integer[]{0, -90, -179, -180, -270, -360});
        builder.c(keyframes, U2.e_2.z, new Float[]{0f, 0.75f, 0.75f, 0.75f, 0f, 0f});
        builder.c(keyframes, U2.e_2.A, new Float[]{0f, 0f, 0.75f, 0.75f, 0.75f, 0f});
        builder.c(keyframes, U2.e_2.C, new Float[]{1f, 0.5f, 1f, 1f, 0.5f, 1f});
        builder.a = 1800L;
        builder.b(keyframes);
        int frame = 0;
        // A negative startFrame logs a warning and falls back to 0; otherwise it is used as given.
        if (startFrame < 0) {
            Log.w("SpriteAnimatorBuilder", "startFrame should always be non-negative");
        } else {
            frame = startFrame;
        }
        builder.b = frame;
        return builder.a();
    }
}
