/*
 * Immutable record of one scroll-capture candidate that the registrar collects and sorts. It holds
 * the node, a depth value, the viewport bounds in window coordinates and the layout coordinates,
 * and its toString lists all four.
 */
package app.lanrevan;

import G0.p_2;

import z0.Z_2;

public final class LanreVanCandidate {
    public final p_2 node;
    public final int depth;
    public final U0.i_2 viewportBoundsInWindow;
    public final Z_2 coordinates;

    public LanreVanCandidate(p_2 node, int depth, U0.i_2 viewportBoundsInWindow, Z_2 coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBoundsInWindow = viewportBoundsInWindow;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        return "LanreVanCandidate(node=" + node + ", depth=" + depth + ", viewportBoundsInWindow=" + viewportBoundsInWindow + ", coordinates="
                + coordinates + ")";
    }
}
