package app.chat;

import app.lima.theme.AppTheme;
import app.lima.theme.LimaColors;

import base.Unit;
import functions.SuspendFunction2;
import graphics.VectorIcon;
import icons.ModelIcons;
import material.IconComposables;
import runtime.Composer;
import ui.ModifierCompanion;

/**
 * Draws the ModelIcons icon, tinted with the theme's primary color, while $loading is true and
 * nothing otherwise. Both variant branches are identical, so variant has no effect on the output.
 */
public final class LoadingIndicatorLambda implements SuspendFunction2 {
    public final int variant;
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
                        VectorIcon icon = ModelIcons.icon();
                        // The color is not captured at construction. It is read from
                        // LimaColors.LocalAppTheme on every draw.
                        long color = ((AppTheme) composer.consume(LimaColors.LocalAppTheme)).primary;
                        IconComposables.Icon(icon, null,
                                androidx.compose.foundation.layout.d_2.j(ModifierCompanion.INSTANCE, 16), color,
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
                        VectorIcon icon = ModelIcons.icon();
                        long color = ((AppTheme) composer.consume(LimaColors.LocalAppTheme)).primary;
                        IconComposables.Icon(icon, null,
                                androidx.compose.foundation.layout.d_2.j(ModifierCompanion.INSTANCE, 16), color,
                                composer, 432, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
