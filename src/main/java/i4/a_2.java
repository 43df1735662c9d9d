/*
 * Gives Java a static Q for Kotlin's roundToInt: 2.5 rounds to 3 and -2.5 to -2, and NaN throws.
 */
package i4;

import kotlin.math.MathKt;

/** Bridge: Kotlin math top-level functions under the renamed holder i4.a_2, each handed on to the stdlib. */
public final class a_2 {
    private a_2() {
    }

    /** roundToInt(value) */
    public static int Q(double value) {
        return MathKt.roundToInt(value);
    }
}
