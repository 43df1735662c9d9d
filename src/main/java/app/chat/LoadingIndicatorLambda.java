/*
 * Composable lambda that passes the ModelIcons icon and the theme's primary colour to L.q_2.a, but
 * only while $loading is true. When it is false, nothing is emitted. Both variants run identical
 * code, so variant does not change the output.
 */
package app.chat;

import app.lima.theme.LimaColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.icons.ModelIcons;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class LoadingIndicatorLambda implements Function2 {
    public final int variant;
    /**
     * Final and captured at construction, so a new loading state needs a new instance.
     */
    public final boolean $loading;

    public LoadingIndicatorLambda(boolean loading, int variant) {
        this.variant = variant;
        this.$loading = loading;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // Skip when the inputs are unchanged and the composer allows skipping.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (this.$loading) {
                        ImageVector icon = ModelIcons.icon();
                        // The colour is read from the LimaColors provided through LocalAppTheme,
                        // so the tint follows the theme current at this point in the composition.
                        long color = ((LimaColors) composer.consume(LimaColors.LocalAppTheme)).getPrimaryValue();
                        L.q_2.a(icon, null,
                                androidx.compose.foundation.layout.d_2.j(Modifier.Companion, 16), color,
                                composer, 432, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    // Skip when the inputs are unchanged and the composer allows skipping.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (this.$loading) {
                        ImageVector icon = ModelIcons.icon();
                        long color = ((LimaColors) composer.consume(LimaColors.LocalAppTheme)).getPrimaryValue();
                        L.q_2.a(icon, null,
                                androidx.compose.foundation.layout.d_2.j(Modifier.Companion, 16), color,
                                composer, 432, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
