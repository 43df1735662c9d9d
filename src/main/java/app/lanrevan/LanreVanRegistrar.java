/*
 * Registers a ScrollCaptureTarget for the best scroll-capture candidate under a root layout node.
 * A tree walk appends candidates to a growable list, which is sorted by two keys, and the last
 * entry is taken. That candidate's node and viewport, a scope built from the given coroutine
 * context and this registrar form the RisingCandidates callback. The target gets local bounds from
 * the candidate's coordinates, a position from the viewport's corner and scroll bounds from the
 * viewport, and is then handed to onRegister.
 */
package app.lanrevan;

import G0.q_2;

import P.V_2;
import P.i0_2;

import android.graphics.Point;
import android.view.ScrollCaptureTarget;
import android.view.View;

import java.util.function.Consumer;

import x0.W_2;

import z0.Z_2;

public final class LanreVanRegistrar {
    public final i0_2 candidatesState = P.d_2.P(Boolean.FALSE, V_2.i);

    public final void registerLanreVanTargets(
        View hostView,
        q_2 rootLayoutNode,
        W3.i_2 coroutineContext,
        Consumer<ScrollCaptureTarget> onRegister) {
        // Starts with room for 16 candidates; the method reference passed to the walk appends each
        // one it finds.
        R.d_2 results = new R.d_2(new LanreVanCandidate[16]);

        i4.a_2.Y(
            rootLayoutNode.a(),
            0,
            new AddCandidateReference(1, 8, R.d_2.class, results, "add", "add(Ljava/lang/Object;)Z")
        );

        g4.Function1[] filters = new g4.Function1[]{CandidateSortKeys.primary, CandidateSortKeys.secondary};
        results.p(new I.i0_2(1, filters));

        // After sorting, the last candidate is the one used.
        LanreVanCandidate candidate = (LanreVanCandidate)(results.k() ? null : results.d[results.f - 1]);
        // With no candidates nothing is built and onRegister is never called.
        if (candidate == null) {
            return;
        }

        u4.c_2 scope = p4.z_2.a(coroutineContext);
        U0.i_2 viewportBounds = candidate.viewportBoundsInWindow;

        RisingCandidates searchListener = new RisingCandidates(candidate.node, viewportBounds, scope, this);

        Z_2 coordinates = candidate.coordinates;

        h0.d_2 captureHost = W_2.g(coordinates).P(coordinates, true);

        long viewport = com.bumptech.glide.d_2.e(viewportBounds.a, viewportBounds.b);

        // The packed long is split with the high 32 bits as x and the low 32 bits as y; a value
        // whose high word is 40 and low word is 120 gives Point(40, 120).
        ScrollCaptureTarget createHost = A0.i_2.l(
           hostView,
           i0.q_2.y(i4.a_2.S(captureHost)),
           new Point((int)(viewport >> 32), (int)(viewport & 4294967295L)),
           searchListener
        );

        createHost.setScrollBounds(i0.q_2.y(viewportBounds));
        onRegister.accept(createHost);
    }
}
