/*
 * Collects the invoice's blocks. InvoiceSection is the bordered frame. Each named part picks a
 * numbered branch of a shared content builder (ContactInfoContent, InvoiceSummaryLambda or
 * TicketScreenContent) and invokes what that builder returns right away, in the current
 * composition.
 */
package app.billing

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.plans.ContactInfoContent
import app.support.TicketScreenContent
import org.json.JSONObject

/** One bordered block of the invoice, under [title] when there is one. */
@Composable
fun InvoiceSection(title: String? = null, content: @Composable () -> Unit) {
    // The border is applied before the padding, so the 12dp inset sits inside the rounded outline
    // rather than around it.
    Column(
        Modifier.fillMaxWidth().border(1.dp, LimaColors.current.border, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Without a title the content starts at the top of the frame, with no empty row above it.
        if (title != null) Text(title, style = AppTypography.title)
        content()
    }
}

/** The invoice's number and date of issue (ContactInfoContent section 2). */
@Composable
fun InvoiceHeader(invoice: JSONObject) = ContactInfoContent(2, invoice)()

/** The buyer's phone (ContactInfoContent's last section). */
@Composable
fun BuyerDetails(invoice: JSONObject) = ContactInfoContent(3, invoice)()

/** The seller's legal details (InvoiceSummaryLambda branch 0). */
@Composable
fun PartyDetails(seller: JSONObject?, colors: LimaColors) = InvoiceSummaryLambda(seller, colors, 0)()

/** The payment's reference and card (InvoiceSummaryLambda branch 1). */
@Composable
fun PaymentDetails(invoice: JSONObject, colors: LimaColors) = InvoiceSummaryLambda(invoice, colors, 1)()

/** The invoice's lines under the toman note that names [adjustments] (TicketScreenContent block 1). */
@Composable
fun InvoiceItems(adjustments: String, colors: LimaColors, invoice: JSONObject) = TicketScreenContent(adjustments, colors, invoice, 1)()

/** An identifier or code as the invoice shows it, in Persian digits (ScreenText.safe). */
internal fun DateFormatter.safe(text: String): String = toPersianDigits(text)
