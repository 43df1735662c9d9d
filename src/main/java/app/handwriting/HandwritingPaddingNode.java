/*
 * Wraps a child layout for handwriting input. Measurement reads a vertical and a horizontal
 * padding from the measure scope, measures the child with them, reports a smaller size and places
 * the child through a PaddedPlacement. The V and G overrides pass straight to a delegate built in
 * the constructor around a PointerInputHandler that holds this node, and each focus change updates
 * handwritingActive.
 */
package app.handwriting;

import T3.v_2;

import g0.q_2;

import g4.Function0;

import t0.E_2;
import t0.h;
import t0.i_2;
import t0.y_2;

import x0.F_2;
import x0.H_2;
import x0.I_2;
import x0.Q_2;

import z0.k0_2;
import z0.n_2;
import z0.w_2;

public final class HandwritingPaddingNode extends n_2 implements w_2, k0_2, g0.c_2 {
    public Function0 callback;
    public final E_2 delegate;
    public boolean handwritingActive;

    public HandwritingPaddingNode(Function0 callback) {
        this.callback = callback;

        // The handler gets this node, so it can reach callback and handwritingActive; the delegate
        // is passed to H0 before it is stored in the field.
        PointerInputHandler interceptor = new PointerInputHandler(this, null);
        h d = y_2.a;
        E_2 delegate = new E_2(null, null, null, interceptor);
        H0(delegate);
        this.delegate = delegate;
    }

    // Measures the child with the handwriting padding removed from the constraints on each side.
    @Override
    public final H_2 h(I_2 measure, F_2 ignoredInput, long constraints) {
        int paddingHorizontal = measure.l(androidx.compose.foundation.text.handwriting.a_2.a);
        int paddingVertical = measure.l(androidx.compose.foundation.text.handwriting.a_2.b);

        Q_2 ui = ignoredInput.b(G4.d_2.p0(2 * paddingVertical, 2 * paddingHorizontal, constraints));

        // The reported size is the child's ui.d and ui.e less twice each padding; a child 100 high
        // with a vertical padding of 8 reports 84.
        int adjustedHeight = ui.d - 2 * paddingVertical;
        int adjustedWidth = ui.e - 2 * paddingHorizontal;

        PaddedPlacement place = new PaddedPlacement(ui, paddingVertical, paddingHorizontal, 0);

        return measure.p0(adjustedHeight, adjustedWidth, v_2.d, place);
    }

    @Override
    public final void q(q_2 focusState) {
        // Overwritten on every focus change, so the flag always reflects the latest focus state.
        handwritingActive = focusState.a();
    }

    @Override
    public final void V() {
        delegate.V();
    }

    @Override
    public final void G(
        h pass, i_2 bounds, long size
    ) {
        delegate.G(pass, bounds, size);
    }
}
