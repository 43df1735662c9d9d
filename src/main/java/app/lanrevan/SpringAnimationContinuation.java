/*
 * Continuation for ScrollAnimation.animateTo. It keeps the label, the animation and the resume
 * value, and each i call stores that value and re-enters animateTo with 0 and itself.
 */
package app.lanrevan;

public final class SpringAnimationContinuation extends Y3.c_2 {
    public ScrollAnimation animation;
    public int label;
    public Object value;
    public final ScrollAnimation target;

    public SpringAnimationContinuation(ScrollAnimation target, Y3.c_2 completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object i(Object value) {
        this.value = value;
        // Flags the continuation as resumed before re-entering the suspend function.
        label |= Integer.MIN_VALUE;
        return target.animateTo(0.0F, this);
    }
}
