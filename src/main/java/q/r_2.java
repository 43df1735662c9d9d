/*
 * Lets Java reach an AnimationVector's module-internal accessors, whose compiled names carry the
 * $animation_core_release suffix. Indices run from 0 to b() - 1. c makes a new vector of the same
 * kind and wraps it in a new r_2.
 */
package q;

import androidx.compose.animation.core.AnimationVector;

/**
 * Bridge: animation-core's AnimationVector under its renamed name; a is get, b getSize, c newVector and
 * e set, each handing on to the vector's own member.
 */
public final class r_2 {
    /**
     * The wrapped vector is public and is written in place by e, so every holder of it sees the
     * change.
     */
    public final AnimationVector vector;

    public r_2(AnimationVector vector) {
        this.vector = vector;
    }

    public float a(int index) {
        return vector.get$animation_core_release(index);
    }

    public int b() {
        return vector.getSize$animation_core_release();
    }

    public r_2 c() {
        return new r_2(vector.newVector$animation_core_release());
    }

    public void e(int index, float value) {
        vector.set$animation_core_release(index, value);
    }
}
