/*
 * Static ripple tokens. Each PRESSED_ALPHA value is half the matching FOCUSED_ALPHA value;
 * DefaultRippleTheme picks FOCUSED_ALPHA for light colors.
 */
package ripple;

import runtime.TextStyleKey;

public abstract class RippleTokens {
	public static final TextStyleKey DEFAULT_THEME;
	public static final RippleAlpha FOCUSED_ALPHA;
	public static final RippleAlpha PRESSED_ALPHA;

	static {
		TextMark tokens = TextMark.INSTANCE;
		DEFAULT_THEME = new TextStyleKey(tokens);
		FOCUSED_ALPHA = new RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f);
		PRESSED_ALPHA = new RippleAlpha(0.08f, 0.12f, 0.04f, 0.12f);
	}
}
