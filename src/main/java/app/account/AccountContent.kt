/*
 * Renders one of two account-screen sections from a single class, chosen by the integer variant,
 * and reads a type-erased MutableState whose value it casts to the type that variant expects. Both
 * branches pass the same onClick lambda to their button, so the caller decides what the button
 * does. Because state.value is read during composition, writing to that state recomposes the
 * section.
 */
package app.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.AppIcons
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.lima.theme.LimaButton as AuthButton
import app.ui.helpers.StatusCard

/**
 * Variant 0: phone number row with the logout button ([state] holds the phone string).
 * Other variants: support header with the new-ticket button ([state] holds the ticket list).
 */
class AccountContent(
    private val onClick: () -> Unit,
    private val state: MutableState<*>,
    private val variant: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        // Only 0 selects the phone row; every other value, including negatives, falls to the
        // support header.
        when (variant) {
            0 -> Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the label column the width left over after the button, so the
                // button keeps its natural size at the row's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text("شماره موبایل", style = AppTypography.bodyLarge, color = LimaColors.current.n)
                    // For variant 0 the state must hold a String, or the cast throws; an empty
                    // string, which PhoneNumberFetcher writes on failure or when there is no user,
                    // shows the label alone without the card.
                    if ((state.value as String).isNotEmpty()) {
                        StatusCard { Text(state.value as String) }
                    }
                }
                AuthButton(
                    text = "خروج",
                    onClick = onClick,
                    kind = ButtonKind.Outline,
                    icon = AppIcons.Google,
                )
            }

            else -> Column(
                modifier = Modifier.widthIn(max = 672.dp).fillMaxWidth().padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("پشتیبانی", modifier = Modifier.weight(1f), style = AppTypography.labelLarge)
                    // For the other variants the state must hold a List; the new-ticket button
                    // appears only when the list has at least one entry, while the heading and
                    // description always show.
                    if ((state.value as List<*>).isNotEmpty()) {
                        AuthButton(
                            text = "تیکت تازه",
                            onClick = onClick,
                            size = ButtonSize.Sm,
                            icon = AppIcons.Plus,
                        )
                    }
                }
                Text(
                    "پرسش یا مشکلی دارید؟ تیکت بفرستید؛ کارشناسان ما پاسخ می\u200cدهند.",
                    style = AppTypography.bodySmall,
                    color = LimaColors.current.n,
                )
            }
        }
    }
}
