/*
 * Argument check: when expression is false, Preconditions.checkArgument throws
 * IllegalArgumentException carrying message.
 */
package q3;

import androidx.core.util.Preconditions;

/** Bridge: androidx.core's Preconditions under its renamed name; g takes (message, expression). */
public final class b_2 {
    private b_2() {
    }

    public static void g(Object message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }
}
