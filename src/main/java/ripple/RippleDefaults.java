package ripple;

import animation.ColorSpec;

public abstract class RippleDefaults {
	/**
	 * Single shared spec, reused rather than rebuilt by each caller.
	 */
	public static final ColorSpec DEFAULT_SPEC = new ColorSpec(15, animation.Tokens.DEFAULT_EASING, 2);
}
