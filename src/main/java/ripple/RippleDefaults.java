/*
 * Holds a shared tween spec: 15 ms duration, no delay, linear easing.
 */
package ripple;

import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;

public abstract class RippleDefaults {
	public static final TweenSpec DEFAULT_SPEC = new TweenSpec(15, 0, EasingKt.getLinearEasing());
}
