/*
 * RippleDrawable that reports itself as projected only during the dirty-bounds query, and then
 * only for unbounded ripples.
 */
package ripple;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

public final class ProjectedRippleDrawable extends RippleDrawable {
	public final boolean bounded;
	public boolean projected;
	public androidx.compose.ui.graphics.Color rippleColor;
	public Integer maskColor;

	public ProjectedRippleDrawable(boolean bounded) {
		// The base color is opaque black, and only a bounded ripple gets an opaque white
		// ColorDrawable mask, so an unbounded ripple has no mask layer.
		super(ColorStateList.valueOf(-16777216), null, bounded ? new ColorDrawable(-1) : null);
		this.bounded = bounded;
	}

	@Override
	public final boolean isProjected() {
		return projected;
	}

	// Unbounded ripples report themselves as projected only while the dirty bounds are computed.
	@Override
	public final Rect getDirtyBounds() {
		if (!bounded) {
			projected = true;
		}
		Rect bounds = super.getDirtyBounds();
		// Reset after the call, so isProjected returns false at all other times.
		projected = false;
		return bounds;
	}
}
