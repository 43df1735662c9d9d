/*
 * Lays out an order's price breakdown as labeled rows read from a summary JSON object. The
 * subtotal row appears only when a discount or an upgrade credit applies. Discount and upgrade
 * credit are negated before formatting, so they read as deductions. The net, VAT and total rows
 * always show, and the total is emphasized. Amounts are read with optLong, so a missing key prints
 * as 0.
 */
package app.billing

import androidx.compose.runtime.Composable
import app.lima.theme.LabeledRows.LabeledMessage
import app.lima.theme.formatAmount
import org.json.JSONObject

@Composable
internal fun OrderSummaryContent(
    hasDiscount: Boolean,
    hasUpgrade: Boolean,
    subtotalLabel: String,
    summary: JSONObject,
) {
    if (hasDiscount || hasUpgrade) {
        LabeledMessage(
            label = "جمع پیش از $subtotalLabel (با مالیات)",
            value = (summary.optLong("subtotalRial").formatAmount() + " تومان"),
        )
    }
    if (hasDiscount) {
        LabeledMessage(
            label = "تخفیف (با مالیات)",
            value = ((-summary.optLong("discountRial")).formatAmount() + " تومان"),
        )
        // The code row is passed isCode. A missing discountCode shows as an empty string.
        LabeledMessage(
            label = "کد تخفیف",
            value = (summary.optString("discountCode")),
            isCode = true,
        )
    }
    if (hasUpgrade) {
        LabeledMessage(
            label = "اعتبار باقی\u200cماند\u0647\u0654 پلن قبلی (با مالیات)",
            value = ((-summary.optLong("upgradeCreditRial")).formatAmount() + " تومان"),
        )
    }
    LabeledMessage(
        label = "جمع خالص (بدون مالیات)",
        value = (summary.optLong("netRial").formatAmount() + " تومان"),
    )
    LabeledMessage(
        label = "مالیات بر ارزش افزوده",
        value = (summary.optLong("vatRial").formatAmount() + " تومان"),
    )
    LabeledMessage(
        label = "مبلغ کل (با احتساب ارزش افزوده)",
        value = (summary.optLong("totalRial").formatAmount() + " تومان"),
        emphasize = true,
    )
}
