/*
 * Works the same way for four arguments: an implementer supplies a, and the default invoke
 * forwards each Function4 call to it, keeping the argument order.
 */
package g4;

import kotlin.jvm.functions.Function4;

/** Bridge: Function4 under its renamed name (g4.g_2), whose invoke the compiled four-argument lambdas name a. */
public interface g_2 extends Function4<Object, Object, Object, Object, Object> {
    Object a(Object p1, Object p2, Object p3, Object p4);

    @Override
    default Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return a(p1, p2, p3, p4);
    }
}
