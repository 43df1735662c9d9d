package g4;

import kotlin.jvm.functions.Function2;

/** Bridge: Function2 under its renamed name (g4.e_2), for the compiled two-argument lambdas. */
public interface e_2 extends Function2<Object, Object, Object> {
}
