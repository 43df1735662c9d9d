/*
 * Reads Compose's private fling deceleration rate once, by reflection, when the class loads, so
 * Java code uses the same value. If the field cannot be found, the class fails to initialise and
 * every later use fails too.
 */
package p;

import java.lang.reflect.Field;

import androidx.compose.animation.FlingCalculatorKt;

/** Bridge: Compose animation's FlingCalculatorKt under its renamed name; a is its private DecelerationRate. */
public final class O_2 {
    public static final float a = decelerationRate();

    private O_2() {
    }

    private static float decelerationRate() {
        try {
            Field field = FlingCalculatorKt.class.getDeclaredField("DecelerationRate");
            field.setAccessible(true);
            return field.getFloat(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
