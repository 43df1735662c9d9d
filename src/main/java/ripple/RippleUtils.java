package ripple;

import geometry.SizeMath;
import geometry.SizeOps;
import unit.Density;

public abstract class RippleUtils {
	public static final float RIPPLE_RADIUS_DP = 10;

	// Half of the size's diagonal, grown by the fixed padding when requested.
	public static final float computeRippleRadius(Density density, boolean bounded, long size) {
		// For 30 by 40 px, half the diagonal is 25; bounded at density 2 gives 25 + 20 = 45.
		float sizeMetric = SizeMath.distance(com.bumptech.glide.c_2.k(SizeOps.getWidth(size), SizeOps.getHeight(size))) / 2.0f;
		return bounded ? sizeMetric + density.toPx(RIPPLE_RADIUS_DP) : sizeMetric;
	}
}
