package w;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Bridge: foundation-layout's Box measure policy (published for inlined Boxes) under the renamed holder w.p_2. */
public final class p_2 {
    private p_2() {
    }

    /** The Box policy for a content alignment and propagateMinConstraints. */
    public static MeasurePolicy e(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
