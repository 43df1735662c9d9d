/*
 * Renders one of two invoice summary blocks, chosen by branch. Branch 0 shows five labeled seller
 * rows from json when any listed legal field is non-empty. Any other branch shows payment
 * reference and card rows when either one is present. Otherwise a muted placeholder is shown,
 * coloured by owner and styled by AppTextStyles.
 */
package app.billing

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.lima.theme.LabeledRows.LabeledMessage
import app.lima.theme.AppTypography as AppTextStyles
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.DateFormatter as ScreenText
import org.json.JSONObject

/**
 * json may be null only when branch is 0, because every other branch dereferences it with !!.
 */
class InvoiceSummaryLambda(
    val json: JSONObject?,
    val owner: AppTheme,
    val branch: Int
) {

    @Composable
    operator fun invoke() {
        when (branch) {
            0 -> {
                if (json != null) {
                    val keys = "legalName,legalId,address,postalCode,economicCode".split(",")
                    if (!keys.isEmpty()) {
                        // The seller block is shown as soon as any one of the legal fields is filled in
                        for (key in keys) {
                            // optString gives an empty string for a missing key, so absent and
                            // blank fields are skipped alike; with only postalCode set, the rows
                            // render on the fifth key.
                            if (json.optString(key).isEmpty()) continue

                            val value = json.optString("legalName")
                            LabeledMessage("\u0646\u0627\u0645", value)
                            val value2 = ScreenText.safe(json.optString("legalId"))
                            LabeledMessage("\u0634\u0646\u0627\u0633\u0647\u200c\u06cc \u0645\u0644\u06cc", value2)
                            val value3 = ScreenText.safe(json.optString("economicCode"))
                            LabeledMessage("\u06a9\u062f \u0627\u0642\u062a\u0635\u0627\u062f\u06cc", value3)
                            val value4 = json.optString("address")
                            LabeledMessage("\u0646\u0634\u0627\u0646\u06cc", value4)
                            val value5 = ScreenText.safe(json.optString("postalCode"))
                            LabeledMessage("\u06a9\u062f \u067e\u0633\u062a\u06cc", value5)
                            // Leaves invoke at once, so the rows are emitted only once and the
                            // placeholder below is skipped.
                            return Unit
                        }
                    }
                }
                // Reached when json is null or all five fields are empty.
                Text("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062d\u0642\u0648\u0642\u06cc \u0641\u0631\u0648\u0634\u0646\u062f\u0647 \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.",
                    color = owner.mutedTextColor, style = AppTextStyles.body)
            } else -> {
                // Takes gatewayRef if it is non-empty, else cardPan if that is non-empty, else
                // null. For example, gatewayRef "" and cardPan "1234" give "1234", and both rows
                // still render, the first with an empty reference.
                val value = json!!
                .let { it.optString("gatewayRef").ifEmpty { it.optString("cardPan").ifEmpty { null } } }
                if (value != null) {
                    val text = ScreenText.safe(json.optString("gatewayRef"))
                    LabeledMessage("\u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc \u067e\u0631\u062f\u0627\u062e\u062a", text)
                    val cardPan = json.optString("cardPan")
                    LabeledMessage("\u06a9\u0627\u0631\u062a \u067e\u0631\u062f\u0627\u062e\u062a", cardPan, isLtr = true)
                } else {
                    Text("\u062c\u0632\u0626\u06cc\u0627\u062a \u067e\u0631\u062f\u0627\u062e\u062a \u062f\u0631 \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.",
                        color = owner.mutedTextColor, style = AppTextStyles.body)
                }
            }
        }
    }
}
