/*
 * Returns the measure policy foundation-layout builds for a Column from a vertical arrangement and
 * horizontal alignment. The composer and changed flags pass through so the policy is remembered at
 * the calling composable's position.
 */
package w;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Bridge: foundation-layout's columnMeasurePolicy (published for inlined Column) under the renamed name w.v_2.a. */
public final class v_2 {
    private v_2() {
    }

    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
