/*
 * Turns a coil Dimension into a pixel count for a given Scale, so size comparisons get a bound
 * instead of an undefined value.
 */
package q2;

import coil.size.Dimension;
import coil.size.Scale;

/** Bridge: coil's size helpers under the renamed holder q2.i_2 (coil keeps them internal). */
public final class i_2 {
    private i_2() {
    }

    /** A dimension in pixels; an undefined one is the smallest int when filling and the largest when fitting. */
    public static int d(Dimension dimension, Scale scale) {
        // Only Pixels carries a number; any other Dimension falls through to the scale test.
        if (dimension instanceof Dimension.Pixels) {
            return ((Dimension.Pixels) dimension).px;
        }
        return scale == Scale.FILL ? Integer.MIN_VALUE : Integer.MAX_VALUE;
    }
}
