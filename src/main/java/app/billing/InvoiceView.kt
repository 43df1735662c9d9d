/*
 * Renders an invoice's amount breakdown and a discount code entry block with Compose.
 * InvoiceSummary reads an invoice JSON object's valid flag, refusal and rial fields and draws each
 * amount through AmountRow, while REFUSAL_MESSAGES supplies the user-facing refusal text for both
 * InvoiceSummary and DiscountSection. rememberDiscountState keeps one SearchState across
 * recompositions, gives it the codes' ids and reruns applyDiscountAction when the text, focusCount
 * or codes change. DiscountSection reads that state's visible, loading, query, selected and
 * results fields to draw the field, the apply button and at most one outcome line.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.media2.LocalApiClient
import app.ui.helpers.AuthButton
import app.ui.helpers.emphasis
import app.ui.helpers.formatRial
import app.ui.helpers.success
import app.ui.helpers.text
import app.ui.helpers.FieldContainer
import app.ui.helpers.TextLinkButton
import org.json.JSONObject
import java.util.ArrayList

@Composable
fun InvoiceSummary(invoice: JSONObject?) {
    // A null invoice, for example before any load has finished, draws nothing.
    if (invoice == null) {
        return
    }
    val colors = LocalAppColors.current
    // optBoolean yields false when "valid" is absent, so an invoice without the flag takes the
    // refused path.
    if (!invoice.optBoolean("valid")) {
        val refusal = invoice.optString("refusal")
        // Only refusals about this item or the resulting amount are shown here.
        if (refusal == "DISCOUNT_REFUSAL_NOT_FOR_PRODUCT" || refusal == "DISCOUNT_REFUSAL_BELOW_MINIMUM") {
            val message = REFUSAL_MESSAGES[refusal] ?: "این کد تخفیف پذیرفته نشد."
            Text(message, color = colors.textMuted, style = AppTypography.caption)
        }
        // A refused invoice never shows amount rows, so a refusal other than the two listed above
        // renders nothing here.
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        modifier = Modifier
    ) {
        // optLong yields 0 for a missing field, so an absent amount shows as zero instead of
        // throwing.
        AmountRow("قیمت", invoice.optLong("subtotalRial"))
        AmountRow("تخفیف", invoice.optLong("discountRial"))
        val credit = invoice.optLong("upgradeCreditRial")
        // Only a positive credit gets a row; the price, discount and final rows are always drawn.
        if (credit > 0L) {
            AmountRow("اعتبار باقی\u200cمانده\u0654 پلن قبلی", credit)
        }
        AmountRow("مبلغ نهایی", invoice.optLong("totalRial"), bold = true)
    }
}

@Composable
fun AmountRow(label: String, rial: Long, bold: Boolean = false) {
    val colors = LocalAppColors.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier
    ) {
        // Only the label changes colour with bold; the amount keeps the default colour and only
        // switches style.
        Text(
            label,
            color = if (bold) colors.text else colors.textMuted,
            style = if (bold) AppTypography.emphasis else AppTypography.body,
        )
        Text(formatRial(rial), style = if (bold) AppTypography.emphasis else AppTypography.body)
    }
}

/**
 * Both callers fall back to a generic rejection text when a code is not a key here.
 */
val REFUSAL_MESSAGES = mapOf(
    "DISCOUNT_REFUSAL_UNKNOWN" to "این کد تخفیف وجود ندارد یا غیرفعال شده است.",
    "DISCOUNT_REFUSAL_NOT_STARTED" to "این کد تخفیف هنوز فعال نشده است.",
    "DISCOUNT_REFUSAL_EXPIRED" to "مهلت استفاده از این کد تخفیف تمام شده است.",
    "DISCOUNT_REFUSAL_NOT_FOR_PRODUCT" to "این کد تخفیف برای این مورد نیست.",
    "DISCOUNT_REFUSAL_EXHAUSTED" to "ظرفیت استفاده از این کد تخفیف تمام شده است.",
    "DISCOUNT_REFUSAL_USER_LIMIT" to "شما به اندازه\u200cی مجاز از این کد تخفیف استفاده کرده\u200cاید.",
    "DISCOUNT_REFUSAL_BELOW_MINIMUM" to "با این کد مبلغ از کمترین مبلغ قابل پرداخت (۱\u066c۰۰۰ تومان) کمتر می\u200cشود.",
    "DISCOUNT_REFUSAL_FIRST_PURCHASE_ONLY" to "این کد تخفیف فقط برای نخستین خرید است.",
    "DISCOUNT_REFUSAL_NEW_USERS_ONLY" to "این کد تخفیف فقط برای کاربران تازه است.",
)

@Composable
fun rememberDiscountState(codes: ArrayList<JSONObject>): SearchState {
    val api = LocalApiClient.current
    val state = remember { SearchState() }
    // getString throws if a code object has no "id"; the list is rebuilt and reassigned to
    // suggestions on every recomposition.
    val productIds = ArrayList(codes.map { it.getString("id") })
    state.suggestions = productIds
    // Validation restarts whenever the entered text, the counter or the codes change.
    LaunchedEffect(state.getText(), state.focusCount.value, codes) {
        // A key change cancels the running effect before a new one starts, so an older validation
        // run is cancelled when newer input arrives.
        applyDiscountAction(state, productIds, api)
    }
    return state
}

/** Discount code entry: a link that reveals the code field, then the apply button and the validation result. */
@Composable
fun DiscountSection(state: SearchState, modifier: Modifier) {
    val colors = LocalAppColors.current
    // Nothing in this function sets visible back to false, so the field stays open once revealed.
    if (!state.visible.value) {
        TextLinkButton("کد تخفیف دارم", onClick = { state.visible.value = true }, modifier = modifier)
        return
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("کد تخفیف", style = AppTypography.emphasis)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.weight(1f)) {
                FieldContainer {
                    DiscountCodeField(state)
                }
            }
            // The button is disabled while loading and while query is blank, so whitespace-only
            // input cannot be applied.
            AuthButton(
                text = "اعمال",
                onClick = { state.AcceptOrReviseCode() },
                loading = state.loading.value,
                kind = ButtonKind.Outline,
                enabled = !state.loading.value && state.query.value.isNotBlank(),
            )
        }

        val code = state.getText()
        val published = state.results.value
        // Branch order sets priority: any valid result wins over a selected message, which wins
        // over the first result's refusal; empty text or loading shows nothing.
        val outcome: Pair<Boolean, String>? = when {
            code.isEmpty() || state.loading.value -> null
            published.values.any { it.optBoolean("valid") } -> true to "کد تخفیف اعمال شد."
            state.selected.value != null -> false to (state.selected.value ?: "")
            published.isNotEmpty() -> {
                // For example, a first result with refusal DISCOUNT_REFUSAL_EXPIRED shows the
                // expiry message in the error colour, and a code not in the map shows the generic
                // text.
                val reason = published.values.first().optString("refusal")
                false to (REFUSAL_MESSAGES[reason] ?: "این کد تخفیف پذیرفته نشد.")
            }
            else -> null
        }
        if (outcome != null) {
            Text(
                outcome.second,
                color = if (outcome.first) colors.success else colors.error,
                style = AppTypography.body,
            )
        }
    }
}
