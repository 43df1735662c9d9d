/*
 * Ripple theme that derives both ripple values from the single color constant DEFAULT_COLOR.
 */
package ripple;

import graphics.ColorParser;
import runtime.Composer;

public final class DefaultRippleTheme implements RippleTheme {
	public static final DefaultRippleTheme INSTANCE = new DefaultRippleTheme();

	@Override
	public final RippleAlpha getRippleAlpha(Composer composer) {
		// The startGroup and endGroup calls must stay paired around the body, so the composer's
		// group structure stays balanced.
		composer.startGroup(-1629816343);
		// A light color (luminance above 0.5) gets the stronger FOCUSED_ALPHA set; a dark one gets
		// PRESSED_ALPHA.
		RippleAlpha rippleAlpha = ColorParser.luminance(graphics.ColorValue.DEFAULT_COLOR) > 0.5d ? RippleTokens.FOCUSED_ALPHA : RippleTokens.PRESSED_ALPHA;
		composer.endGroup(false);
		return rippleAlpha;
	}

	@Override
	public final long getRippleColor(Composer composer) {
		composer.startGroup(2042140174);
		ColorParser.luminance(graphics.ColorValue.DEFAULT_COLOR);
		composer.endGroup(false);
		return graphics.ColorValue.DEFAULT_COLOR;
	}
}
