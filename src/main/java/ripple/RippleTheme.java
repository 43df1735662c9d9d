/*
 * Theme contract supplying ripple alpha and color inside a composition.
 */
package ripple;

import androidx.compose.material.ripple.RippleAlpha;
import androidx.compose.runtime.Composer;

public interface RippleTheme {
	RippleAlpha getRippleAlpha(Composer composer);

	long getRippleColor(Composer composer);
}
