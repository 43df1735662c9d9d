/*
 * Returns the measure policy foundation-layout builds for a Row from a horizontal arrangement and
 * vertical alignment. The composer and changed flags pass through so the policy is remembered at
 * the calling composable's position.
 */
package w;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Bridge: foundation-layout's rowMeasurePolicy (published for inlined Row) under the renamed name w.g0_2.b. */
public final class g0_2 {
    private g0_2() {
    }

    public static MeasurePolicy b(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
