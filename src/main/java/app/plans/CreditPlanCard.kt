package app.plans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun ColumnScope.CreditPlanCard(
    priceMicros: Long,
    usageTokens: Long,
    colors: AppColors,
    onBuyClick: () -> Unit,
) {
            // A zero or negative price shows the no-credit message instead of the amount.
            if (priceMicros > 0) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
                    // Both texts align by baseline so the smaller label sits on the price's
                    // baseline.
                    Text(formatPrice(priceMicros), modifier = Modifier.alignByBaseline(), style = AppTypography.title)
                    Text("اعتبار", modifier = Modifier.alignByBaseline(), color = colors.plentyAccent, style = AppTypography.body)
                }
                // The estimate is shown only when there is usage to scale.
                if (usageTokens > 0) {
                    // usage tokens scaled by the amount per million
                    val used = usageTokens * priceMicros / 1_000_000L
                    Text("≈ " + formatTokens(used), color = colors.plentyAccent, style = AppTypography.body)
                }
            } else {
                Text("هنوز اعتباری اضافه نکرده\u200cاید.", color = colors.plentyAccent, style = AppTypography.body)
            }
            Text("اعتبار اضافه از پلن جدا است و با خرید بسته به کیف پول اضافه می\u200cشود.", color = colors.plentyAccent, style = AppTypography.caption)
            AuthButton(
                onClick = onBuyClick,
                modifier = Modifier.align(Alignment.End),
                text = "خرید اعتبار",
                variant = ButtonVariant.Outline,
                size = ButtonSize.Sm,
                icon = ModelIcons.BuyCredit,
            )
}

/**
 * The extra-credit card on the plans page (CreditPlanCard): the bonus credit [bonusMicro] and about how many
 * tokens it buys on the cheapest text model of [models]; its button opens the wallet.
 */
@Composable
fun ColumnScope.ExtraCreditCard(bonusMicro: Long, models: List<org.json.JSONObject>, onBuy: () -> Unit) {
    // Tokens one credit (a million micro) buys on the cheapest priced text model.
    val price = models.filter { it.optString("unitKind") == "mtok" }.map { it.optLong("priceOutMicroPerUnit") }.filter { it > 0 }.minOrNull()
    CreditPlanCard(bonusMicro, price?.let { 1_000_000L * 1_000_000L / it } ?: 0L, app.lima.theme.LimaColors.current, onBuy)
}
