/*
 * An implementer supplies only b. The default invoke routes every Function3 call to b with the
 * arguments in the same order, so Kotlin callers get b's result.
 */
package g4;

import kotlin.jvm.functions.Function3;

/** Bridge: Function3 under its renamed name (g4.f_2), whose invoke the compiled three-argument lambdas name b. */
public interface f_2 extends Function3<Object, Object, Object, Object> {
    Object b(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return b(p1, p2, p3);
    }
}
