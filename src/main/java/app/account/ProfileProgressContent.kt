/*
 * Renders either a profile-completion bar with a dismiss button or a set of selectable option
 * cards; each public constructor fixes the variant, 0 for the second and 1 for the first. The
 * private constructor stores their arguments in shared untyped slots: selectedId carries the theme
 * in variant 0, and action carries either the visibility state or the select callback. invoke
 * casts each slot back according to the variant, so a slot holding the wrong type fails at
 * composition time. Variant 1 also requires the scope passed to invoke to be a
 * BoxWithConstraintsScope.
 */
package app.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.content.ItemData
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.lima.theme.persianDigits as formatNumber
import app.lima.theme.LimaButton as AuthButton
import app.ui.helpers.ItemRow
import app.ui.helpers.ProgressBar

/**
 * Variant 0: profile completion progress with a dismiss button.
 * Variant 1: selectable options, laid out in a row when the width allows, else in a column.
 */
class ProfileProgressContent private constructor(
    private val variant: Int,
    private val items: List<*>,
    private val selectedId: Any?,
    private val action: Any,
    private val completed: Int,
) {
    /**
     * Builds variant 1; the changed value lands in the completed slot, which the variant 1 branch
     * never reads.
     */
    constructor(
        changed: Int,
        onSelect: (Any?) -> Unit,
        selectedId: Any?,
        items: List<ItemData>,
    ) : this(1, items, selectedId, onSelect, changed)

    /**
     * Builds variant 0; theme is stored in the selectedId slot and visibleState in action, which
     * is where invoke reads them back.
     */
    constructor(
        completed: Int,
        items: List<*>,
        theme: AppTheme,
        visibleState: MutableState<*>,
    ) : this(0, items, theme, visibleState, completed)

    @Composable
    operator fun invoke(scope: Any) {
        when (variant) {
            0 -> {
                val theme = selectedId as AppTheme
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Text(
                            "تکمیل پروفایل: ${formatNumber(completed)} از ${formatNumber(items.size)}",
                            style = AppTypography.bodyLarge,
                            color = theme.n,
                        )
                        // Integer percent that truncates: 3 of 5 gives 300 / 5 = 60, and 2 of 3
                        // gives 66; items.size is the divisor, so this branch needs a non-empty
                        // item list.
                        ProgressBar(completed * 100 / items.size, Modifier, false)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onDismiss = remember { { (action as MutableState<Boolean>).value = false } }
                    AuthButton(
                        text = "رد کردن",
                        onClick = onDismiss,
                        kind = ButtonKind.Ghost,
                        size = ButtonSize.Sm,
                    )
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val options = items as List<ItemData>
                @Suppress("UNCHECKED_CAST")
                val onSelect = action as (Any?) -> Unit
                // This cast requires invoke to be called from inside BoxWithConstraints, which
                // supplies the available width.
                val maxWidth = (scope as BoxWithConstraintsScope).maxWidth
                // Side by side only when each option still gets at least 176dp.
                if (maxWidth >= 600.dp && maxWidth / options.size.coerceAtLeast(1) >= 176.dp) {
                    // IntrinsicSize.Min, together with fillMaxHeight on each card, makes every
                    // card as tall as the tallest one.
                    Row(
                        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        options.forEach { item ->
                            val selected = item.id == selectedId
                            ItemRow(item, selected, onSelect, Modifier.weight(1f).fillMaxHeight())
                        }
                    }
                } else {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        options.forEach { item ->
                            val selected = item.id == selectedId
                            ItemRow(item, selected, onSelect, Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        }
    }
}
