// The kit under the names the extra-credit card (CreditPlanCard) calls it by in package app.plans.
package app.plans

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.AppButton
import app.lima.theme.DateFormatter

/**
 * These are aliases only: the card's code in this package reaches the theme's types by these
 * names, with no wrapper in between.
 */
typealias AppColors = app.lima.theme.LimaColors
typealias AppTypography = app.lima.theme.AppTypography
/**
 * AuthButton below hands values of these two types straight to AppButton.
 */
typealias ButtonVariant = app.lima.theme.ButtonVariant
typealias ButtonSize = app.lima.theme.ButtonSize
/**
 * This ModelIcons is app.icons.ModelIcons, not the app.models object of the same name.
 */
typealias ModelIcons = app.icons.ModelIcons

/** The extra credit's colour. */
val AppColors.plentyAccent: Color get() = mutedForeground

/** A credit amount given in millionths. */
fun formatPrice(micros: Long): String = DateFormatter.formatSignedDecimal(micros)

/** A number of tokens. */
fun formatTokens(tokens: Long): String = DateFormatter.formatGrouped(tokens) + " توکن"

/** The kit's button (the extra-credit card's «خرید اعتبار»). */
@Composable
fun AuthButton(onClick: () -> Unit, modifier: Modifier, text: String, variant: ButtonVariant, size: ButtonSize, icon: ImageVector?) =
    AppButton(onClick, modifier, text, variant, size, icon = icon)
