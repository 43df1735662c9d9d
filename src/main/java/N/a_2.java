/*
 * Predicts flings with the library's calculator and exposes the friction and physical coefficient
 * it uses. The coefficient is private to the library, so it is read by reflection. The constructor
 * fixes both values, so b(velocity) and a(velocity) work from the same figures.
 */
package N;

import java.lang.reflect.Field;

import androidx.compose.animation.AndroidFlingSpline;
import androidx.compose.animation.FlingCalculator;
import androidx.compose.ui.unit.Density;

/**
 * Bridge: Compose animation's FlingCalculator under its renamed name: a is the friction, b the magic
 * physical coefficient, b(velocity) the spline deceleration and a(velocity) flingInfo, whose result
 * keeps the initial velocity in a, the distance in b and the duration in c.
 */
public final class a_2 {
    public final float a;
    public final float b;
    private final FlingCalculator calculator;

    public a_2(float friction, Density density) {
        // The calculator comes first because the coefficient is read from it.
        calculator = new FlingCalculator(friction, density);
        a = friction;
        b = magicPhysicalCoefficient(calculator);
    }

    public double b(float velocity) {
        // The spline gets the product of both values as its friction, so doubling the friction
        // doubles that argument.
        return AndroidFlingSpline.INSTANCE.deceleration(velocity, a * b);
    }

    public Info a(float velocity) {
        FlingCalculator.FlingInfo info = calculator.flingInfo(velocity);
        // Copies the library's result into Info so callers read plain fields.
        return new Info(info.getInitialVelocity(), info.getDistance(), info.getDuration());
    }

    private static float magicPhysicalCoefficient(FlingCalculator calculator) {
        try {
            Field field = FlingCalculator.class.getDeclaredField("magicPhysicalCoefficient");
            // setAccessible lets the private field be read. A missing field or denied access ends
            // as an IllegalStateException wrapping the cause.
            field.setAccessible(true);
            return field.getFloat(calculator);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Info {
        public final float a;
        public final float b;
        public final long c;

        Info(float initialVelocity, float distance, long duration) {
            a = initialVelocity;
            b = distance;
            c = duration;
        }
    }
}
