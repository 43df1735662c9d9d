/*
 * Renders the body of a billing product card from a product JSON object: a title, a price line, a
 * credit description and, when the card is expanded, an upgrade-adjusted price, an invoice summary
 * and a buy button. Only the title and price are inside the Column. The later Text and button
 * calls go into whatever layout the caller wraps around this function. The kind value
 * "PRODUCT_KIND_PACK" sets both the credit wording and the button label. Missing keys fall back to
 * the optString and optLong defaults of empty string and 0.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.helpers.AuthButton
import app.lima.theme.ButtonSize as AppIcons
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.ui.helpers.content
import app.ui.helpers.detailStyle
import app.ui.helpers.priceStyle
import app.ui.helpers.subtitleStyle
import app.ui.helpers.titleStyle
import app.ui.helpers.formatCredits
import app.ui.helpers.formatRial
import org.json.JSONObject

@Composable
internal fun LimaCardContent(
    product: JSONObject,
    colors: AppTheme,
    expanded: Boolean,
    upgradeInfo: JSONObject,
    isUnavailable: Boolean,
    onBuy: (JSONObject) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val name = product.optString("titleFa")
        Text(
            text = name,
            color = colors.content,
            style = AppTypography.titleStyle,
        )
        // A collapsed card shows a fixed label in place of the formatted totalRial.
        val priceText = if (expanded) {
            product.optLong("totalRial").formatRial()
        } else {
            "رایگان"
        }
        Text(
            text = priceText,
            style = AppTypography.subtitleStyle,
        )
    }
    // A pack shows one credit amount with no expiry. Any other kind shows monthly credits plus
    // five-hour and weekly limits, each formatted from micro units by formatCredits.
    val pkgText = if (product.optString("kind") == "PRODUCT_KIND_PACK") {
        "${product.optLong("creditsMicro").formatCredits()} اعتبار، بدون تاریخ انقضا"
    } else {
        val creditsMicro = product.optLong("monthlyCreditsMicro").formatCredits()
        "${creditsMicro} اعتبار در ماه؛ " +
                "در هر ۵ ساعت ${product.optLong("fiveHourMicro").formatCredits()} و " +
                "در هر هفته ${product.optLong("weeklyMicro").formatCredits()} اعتبار"
    }
    Text(
        text = pkgText,
        color = colors.content,
        style = AppTypography.detailStyle,
    )
    val upgradeCredit = product.optLong("upgradeCreditRial")
    // This shows only on an expanded card with a positive upgradeCreditRial. A missing key reads
    // as 0, which hides the line.
    if (expanded && upgradeCredit > 0) {
        val creditText = run {
            // For example, totalRial 500000 and upgradeCreditRial 700000 give -200000, which is
            // clamped to 0 before formatting.
            val value = product.optLong("totalRial") - upgradeCredit
            "با احتساب اعتبار پلن فعلی: ${value.coerceAtLeast(0).formatRial()}"
        }
        Text(
            text = creditText,
            color = colors.accent,
            style = AppTypography.priceStyle,
        )
    }
    if (expanded) {
        InvoiceSummary(invoice = upgradeInfo)
    }
    if (expanded) {
        val label = if (product.optString("kind") == "PRODUCT_KIND_PACK") "خرید بسته" else "خرید طرح"
        // isUnavailable both disables the button and shows its loading state. The click passes the
        // same product object back through onBuy.
        AuthButton(
            onClick = { onBuy(product) },
            modifier = Modifier.fillMaxWidth(),
            text = label,
            icon = AppIcons.Lg,
            enabled = !isUnavailable,
            loading = isUnavailable,
        )
    }
}
