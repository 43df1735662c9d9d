// Stand-in: part of a small replacement of the SpinKit sprite library, which no registry serves; only what the spinner sprites call (README, "stubs/spinkit").
package U2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

/** The sprite: a drawable with its own scale, rotations, offsets and alpha, which its animation (d) moves. */
public abstract class e_2 extends Drawable implements ValueAnimator.AnimatorUpdateListener {
    public float scale = 1f, scaleY = 1f, translateXPercentage, translateYPercentage;
    public int rotateX, rotate, rotateY, alpha = 255;
    /** the start delay of the animation, ms */
    public int i;
    /** the bounds it draws in */
    public Rect s = new Rect();
    private ValueAnimator animator;

    public abstract ValueAnimator d();

    public abstract void h(Canvas canvas);

    /** The largest square centred in the bounds. */
    public static Rect a(Rect bounds) {
        int half = Math.min(bounds.width(), bounds.height()) / 2;
        return new Rect(bounds.centerX() - half, bounds.centerY() - half, bounds.centerX() + half, bounds.centerY() + half);
    }

    public final void f(int left, int top, int right, int bottom) {
        s = new Rect(left, top, right, bottom);
    }

    public final void g(float value) {
        scale = value;
    }

    /**
     * This restarts the animator on every call; SpinKit's Sprite returns early when its animator
     * has already started.
     */
    public void start() {
        if (animator == null) {
            animator = d();
            animator.addUpdateListener(this);
            animator.setStartDelay(i);
        }
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.translate(s.width() * translateXPercentage, s.height() * translateYPercentage);
        canvas.scale(scale, scale * scaleY, s.centerX(), s.centerY());
        canvas.rotate(rotate, s.centerX(), s.centerY());
        // SpinKit turns rotateX and rotateY with a 3D Camera; this stub only squashes by their
        // cosines, so rotateY 60 halves the width and 90 flattens it to nothing.
        if (rotateX != 0 || rotateY != 0) {
            canvas.scale((float) Math.cos(Math.toRadians(rotateY)), (float) Math.cos(Math.toRadians(rotateX)), s.centerX(), s.centerY());
        }
        h(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        f(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setAlpha(int value) {
        alpha = value;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private abstract static class IntProp extends Property<e_2, Integer> {
        IntProp(String name) { super(Integer.class, name); }
    }

    private abstract static class FloatProp extends Property<e_2, Float> {
        FloatProp(String name) { super(Float.class, name); }
    }

    public static final Property<e_2, Integer> w = new IntProp("rotateX") {
        public Integer get(e_2 o) { return o.rotateX; }
        public void set(e_2 o, Integer v) { o.rotateX = v; }
    };
    public static final Property<e_2, Integer> x = new IntProp("rotate") {
        public Integer get(e_2 o) { return o.rotate; }
        public void set(e_2 o, Integer v) { o.rotate = v; }
    };
    public static final Property<e_2, Integer> y = new IntProp("rotateY") {
        public Integer get(e_2 o) { return o.rotateY; }
        public void set(e_2 o, Integer v) { o.rotateY = v; }
    };
    public static final Property<e_2, Float> z = new FloatProp("translateXPercentage") {
        public Float get(e_2 o) { return o.translateXPercentage; }
        public void set(e_2 o, Float v) { o.translateXPercentage = v; }
    };
    public static final Property<e_2, Float> A = new FloatProp("translateYPercentage") {
        public Float get(e_2 o) { return o.translateYPercentage; }
        public void set(e_2 o, Float v) { o.translateYPercentage = v; }
    };
    public static final Property<e_2, Float> B = new FloatProp("scaleY") {
        public Float get(e_2 o) { return o.scaleY; }
        public void set(e_2 o, Float v) { o.scaleY = v; }
    };
    public static final Property<e_2, Float> C = new FloatProp("scale") {
        public Float get(e_2 o) { return o.scale; }
        public void set(e_2 o, Float v) { o.scale = v; }
    };
    public static final Property<e_2, Integer> D = new IntProp("alpha") {
        public Integer get(e_2 o) { return o.alpha; }
        public void set(e_2 o, Integer v) { o.setAlpha(v); }
    };
}
