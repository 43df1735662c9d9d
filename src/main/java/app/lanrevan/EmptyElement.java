/*
 * Stateless singleton element. Its fold hands the operation the initial value and itself, and its
 * F, p and x pass it to static G4.l_2 helpers. Its v value is always zero.
 */
package app.lanrevan;

import b0.r_2;

import g4.Function2;

public final class EmptyElement implements r_2 {
    public static final EmptyElement EMPTY = new EmptyElement();

    @Override
    public final W3.i_2 F(W3.i_2 context) {
        return G4.l_2.c0(this, context);
    }

    @Override
    public final Object k(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final W3.g_2 p(W3.h key) {
        return G4.l_2.O(this, key);
    }

    @Override
    public final float v() {
        return 0.0F;
    }

    @Override
    public final W3.i_2 x(W3.h key) {
        return G4.l_2.a0(this, key);
    }
}
