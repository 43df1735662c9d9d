/*
 * Renders the body of one of three different cards from a single class. Each constructor stores
 * its arguments into the same four untyped fields and sets a kind tag. Content dispatches on that
 * tag, and each renderer casts the fields back to the types its constructor stored. The field
 * meanings therefore depend on kind, so a constructor and its renderer must be changed together or
 * the casts will fail at runtime.
 */
package app.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.billing.OrderSummaryContent as AmountsSummary
import app.billing.BuyerDetails
import app.billing.InvoiceHeader
import app.billing.InvoiceItems
import app.billing.InvoiceSection
import app.billing.PartyDetails
import app.billing.PaymentDetails
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LocalLimaColors as LocalAppTheme
import app.media2.RpcClient
import app.lima.theme.ErrorText
import app.lima.theme.InfoRow
import app.lima.theme.AppTextButton as AuthButton
import app.lima.theme.LimaButton
import app.lima.theme.LoadingBox as ModelPickerComponents
import app.lima.theme.rememberScrollbarState
import app.lima.theme.withScrollbar
import org.json.JSONObject
import java.time.Instant

internal class InvoiceSectionLambda {
    /**
     * The tag chooses the renderer. The third constructor sets 0 for JobDetails, the second sets 1
     * for PlanDetails, and the first sets 2 for InvoiceDetails.
     */
    private val kind: Int

    private val onClose: () -> Unit

    /**
     * With kind 0 this holds the output JSON or null; with kind 1, the upgrade callback; with kind
     * 2, the invoice summary state.
     */
    private val input: Any?

    private val text: Any?

    private val price: Any?

    private val date: Any?

    constructor(input: MutableState<JSONObject?>, text: MutableState<String?>, price: MutableIntState, date: AppTheme, onClose: () -> Unit) {
        kind = 2
        this.input = input
        this.text = text
        this.price = price
        this.date = date
        this.onClose = onClose
    }

    constructor(onClose: () -> Unit, input: () -> Unit, text: String, price: String, date: String?) {
        kind = 1
        this.onClose = onClose
        this.input = input
        this.text = text
        this.price = price
        this.date = date
    }

    constructor(input: JSONObject?, prompt: RpcClient, text: JSONObject, date: AppTheme, onClose: () -> Unit) {
        kind = 0
        this.input = input
        // The prompt parameter is stored in price, which JobDetails casts back to RpcClient.
        this.price = prompt
        this.text = text
        this.date = date
        this.onClose = onClose
    }

    // Each kind renders the body of a different dialog or card.
    @Composable
    fun ColumnScope.Content() {
        // Only 2 reaches the else branch, since no constructor sets any other value.
        when (kind) {
            0 -> JobDetails()
            1 -> PlanDetails()
            else -> InvoiceDetails()
        }
    }

    @Composable
    private fun ColumnScope.JobDetails() {
        val output = input as JSONObject?
        if (output != null) {
            OutputImage(
                price as RpcClient,
                output.optString("url"),
                Modifier.fillMaxWidth().heightIn(max = 420.dp).clip(RoundedCornerShape(12.dp)),
                ContentScale.Fit
            )
        }
        val job = text as JSONObject
        Text(job.optString("prompt"), style = AppTypography.bodyMedium)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            val colors = date as AppTheme
            // weight with fill = false lets this one-line label shrink and ellipsize, which leaves
            // room for the cost text beside it.
            Text(
                "\u0645\u062f\u0644: " + job.optString("modelId"),
                Modifier.weight(1f, fill = false),
                color = colors.mutedText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = AppTypography.bodySmall
            )
            // optLong yields 0 for a missing key, so a charge counts only when it is positive. For
            // example, with chargedMicro 0 and costMicro 1500000, cost becomes 1500000 and is
            // formatted. If both values are 0 or negative, the cost text is omitted.
            val charged = job.optLong("chargedMicro").takeIf { it > 0L }
            val cost = charged ?: job.optLong("costMicro")
            if (cost > 0L) {
                Text(
                    "\u0647\u0632\u06cc\u0646\u0647: " + DateFormatter.formatAmount(cost) + " \u0627\u0639\u062a\u0628\u0627\u0631",
                    color = colors.mutedText,
                    style = AppTypography.bodySmall
                )
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Pressing this button only invokes onClose. Whether the card is actually dismissed is
            // up to the caller.
            LimaButton(
                onClick = onClose,
                text = "\u0628\u0633\u062a\u0646",
                kind = ButtonKind.Outline,
                size = ButtonSize.Sm
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun ColumnScope.PlanDetails() {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "\u067e\u0644\u0646 \u0641\u0639\u0644\u06cc",
                    color = LocalAppTheme.current.mutedText,
                    style = AppTypography.bodyMedium
                )
                val planName = text as String
                // An empty plan name is replaced by a fixed placeholder character, so the title
                // row never renders blank.
                Text(if (planName.isEmpty()) "\u2014" else planName, style = AppTypography.titleMedium)
            }
            // The upgrade text button invokes the callback stored in input.
            AuthButton("\u0627\u0631\u062a\u0642\u0627", input as () -> Unit, style = AppTypography.bodyMedium)
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                InfoRow("\u0642\u06cc\u0645\u062a", price as String, null)
                val expiry = date as String?
                if (expiry != null) {
                    // An expiry that fails to parse as an ISO-8601 instant yields null, so its row
                    // is silently dropped instead of throwing during composition.
                    val instant = runCatching { Instant.parse(expiry) }.getOrNull()
                    if (instant != null) {
                        InfoRow(
                            "\u0627\u0639\u062a\u0628\u0627\u0631 \u067e\u0644\u0646 \u062a\u0627",
                            DateFormatter.formatDate(instant, "d MMMM yyyy"),
                            null
                        )
                    }
                }
            }
        }
        // In this card the bottom text button is wired to onClose, not to the input callback.
        AuthButton(
            "\u062e\u0631\u06cc\u062f \u0648 \u06a9\u06cc\u0641 \u067e\u0648\u0644",
            onClose,
            style = AppTypography.bodyMedium
        )
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun ColumnScope.InvoiceDetails() {
        Text("\u0641\u0627\u06a9\u062a\u0648\u0631 \u0641\u0631\u0648\u0634", style = AppTypography.titleLarge)
        val summary = (input as MutableState<JSONObject?>).value
        val error = text as MutableState<String?>
        // An error takes precedence over any summary. The loading box shows only while there is no
        // error and the summary is still null.
        if (error.value != null) {
            val message = error.value ?: ""
            val reloadKey = price as MutableIntState
            // remember keeps one retry lambda across recompositions. Each retry increments the
            // counter held in the caller's MutableIntState.
            val onRetry = remember { { reloadKey.intValue++ } }
            ErrorText(message, onRetry = onRetry)
        } else if (summary == null) {
            ModelPickerComponents(null)
        } else {
            // weight with fill = false caps this scrolling column at the space that is left, so
            // the bottom button row stays visible for long invoices.
            Column(
                Modifier.fillMaxWidth().weight(1f, fill = false).withScrollbar(rememberScrollbarState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                InvoiceSection { InvoiceHeader(summary) }
                val seller = summary.optJSONObject("seller")
                val colors = date as AppTheme
                InvoiceSection("\u0641\u0631\u0648\u0634\u0646\u062f\u0647") { PartyDetails(seller, colors) }
                InvoiceSection("\u062e\u0631\u06cc\u062f\u0627\u0631") { BuyerDetails(summary) }
                // A missing amount reads as 0, so only strictly positive discount or upgrade
                // credit values count as adjustments.
                val hasDiscount = summary.optLong("discountRial") > 0L
                val hasUpgradeCredit = summary.optLong("upgradeCreditRial") > 0L
                // With both flags set, the two labels are joined by the separator; with one flag
                // set, only that label appears. The same string is passed to both the items
                // section and the amounts summary so that they match.
                val adjustments = listOfNotNull(
                    if (hasDiscount) "\u062a\u062e\u0641\u06cc\u0641" else null,
                    if (hasUpgradeCredit) "\u06a9\u0633\u0631 \u0627\u0639\u062a\u0628\u0627\u0631" else null
                ).joinToString(" \u0648 ")
                InvoiceSection("\u0627\u0642\u0644\u0627\u0645 \u0641\u0627\u06a9\u062a\u0648\u0631") {
                    InvoiceItems(adjustments, colors, summary)
                }
                InvoiceSection("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u067e\u0631\u062f\u0627\u062e\u062a") {
                    PaymentDetails(summary, colors)
                }
                InvoiceSection("\u062e\u0644\u0627\u0635\u0647 \u0645\u0628\u0627\u0644\u063a") {
                    AmountsSummary(hasDiscount, hasUpgradeCredit, adjustments, summary)
                }
                Text(
                    "\u0645\u0628\u0627\u0644\u063a \u0628\u0631\u0627\u06cc \u062f\u0642\u062a \u0645\u062d\u0627\u0633\u0628\u0627\u062a\u060c \u0628\u062f\u0648\u0646 \u06af\u0631\u062f \u06a9\u0631\u062f\u0646 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0634\u062f\u0647\u200c\u0627\u0646\u062f.",
                    color = colors.mutedText,
                    style = AppTypography.bodySmall
                )
            }
        }
        // The bottom button row is drawn in all three states (error, loading and loaded), so the
        // card can always be left.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            LimaButton(
                onClick = onClose,
                text = "\u0628\u0633\u062a\u0646",
                kind = ButtonKind.Outline,
                size = ButtonSize.Sm
            )
        }
    }
}
