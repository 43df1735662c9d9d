// Stand-in: part of a small replacement of the SpinKit sprite library, which no registry serves; only what the spinner sprites call (README, "stubs/spinkit").
package U2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

/** A sprite made of child sprites (l), each drawn and animated in its turn; its own animation redraws them. */
public abstract class f_2 extends e_2 {
    private e_2[] children;

    public abstract e_2[] l();

    private e_2[] children() {
        if (children == null) children = l();
        return children;
    }

    public final e_2 i(int index) {
        return children()[index];
    }

    public final int j() {
        return children().length;
    }

    @Override
    public void h(Canvas canvas) {
        for (e_2 child : children()) child.draw(canvas);
    }

    @Override
    public ValueAnimator d() {
        // SpinKit's container makes no animation of its own; here an endless 0-to-1 animator keeps
        // this container redrawing its children.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    @Override
    public void start() {
        super.start();
        for (e_2 child : children()) child.start();
    }
}
