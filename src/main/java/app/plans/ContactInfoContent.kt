/*
 * Renders one part of a JSON record as Compose text, with the part chosen by section. Sections 0
 * and 1 show the formatted phone, 2 shows the invoice number and issue date as labeled rows, and
 * any other value shows the buyer's phone. The class is itself a composable function value, so an
 * instance can be passed wherever a @Composable () -> Unit is expected.
 */
package app.plans

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LabeledRows as SupportScreens
import org.json.JSONObject
import java.time.Instant

class ContactInfoContent(
    private val section: Int,
    private val details: JSONObject
) : @Composable () -> Unit {
    /** The member card's form (details first), as the team card calls it (MemberContent). */
    constructor(details: JSONObject, section: Int) : this(section, details)

    @Composable
    override fun invoke() {
        when (section) {
            0 -> Text(
                DateFormatter.formatPhoneNumber(details.optString("phone")),
                style = AppTypography.numberStyle
            )
            // Same phone as section 0, but clipped to one line with an ellipsis and drawn in the
            // inline style.
            1 -> Text(
                DateFormatter.formatPhoneNumber(details.optString("phone")),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.inlineNumberStyle
            )
            2 -> {
                SupportScreens.LabeledMessage(
                    "شماره\u200cی فاکتور",
                    DateFormatter.toPersianDigits(details.optString("number"))
                )
                SupportScreens.LabeledMessage(
                    "تاریخ صدور",
                    runCatching {
                        DateFormatter.formatPersianDate(Instant.parse(details.optString("issuedAt")), "d MMMM yyyy، HH:mm")
                    }.getOrNull()
                        ?: "ثبت نشده"
                )
            }
            else -> SupportScreens.LabeledMessage(
                "شماره همراه",
                DateFormatter.toPersianDigits(details.optString("buyerPhone").ifEmpty { "ثبت نشده" })
            )
        }
    }
}
