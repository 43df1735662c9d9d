/*
 * Draws the search-mode menu as header rows in a column: three exclusive modes numbered 0 to 2,
 * then a deep research option below a one-dp divider. A mode row is shown as selected when mode
 * equals its number. Tapping a mode row runs a CallbacksDefaults that first calls onDefault and
 * then passes the row's number to onSelect. The deep research row takes its selected state from
 * enabled and hands onDefault, onDeepSelect and enabled to ConditionalAction.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.icons.ModelIcons
import app.chat.AssistantUtils.showHeaderWithSubtitle
import app.lima.theme.LimaColors as AppTheme

@Composable
internal fun ColumnScope.SearchModeMenu(
    mode: Int,
    onDefault: () -> Unit,
    onSelect: (Int) -> Unit,
    colors: AppTheme,
    enabled: Boolean,
    onDeepSelect: (Boolean) -> Unit
) {
    // With mode 1 only the second row is marked selected; a mode outside 0 to 2 marks none of the
    // three.
    showHeaderWithSubtitle(
        "خودکار",
        "مدل هر وقت لازم بداند در وب جست‌وجو می‌کند.",
        ModelIcons.defaultStyle(),
        mode == 0,
        CallbacksDefaults(onDefault, onSelect, 0)
    )
    showHeaderWithSubtitle(
        "همیشه",
        "پیش از هر پاسخ در وب جست‌وجو می‌شود و منبع‌ها می‌آیند.",
        ModelIcons.searchAlways.value,
        mode == 1,
        CallbacksDefaults(onDefault, onSelect, 1)
    )
    showHeaderWithSubtitle(
        "خاموش",
        "بدون جست‌وجوی وب پاسخ داده می‌شود.",
        ModelIcons.searchOff.value,
        mode == 2,
        CallbacksDefaults(onDefault, onSelect, 2)
    )
    // Thin separator line before the deep research option.
    Spacer(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .height(1.dp)
            .background(colors.divider, RectangleShape)
    )
    // This row's selection does not depend on mode, so a mode row and this row can both show as
    // selected.
    showHeaderWithSubtitle(
        "تحقیق عمیق",
        "چند جست‌وجو و یک گزارش با منبع؛ کندتر، برای پرسش‌های بزرگ.",
        ModelIcons.deepResearch.value,
        enabled,
        ConditionalAction(onDefault, onDeepSelect, enabled)
    )
}

/** A search-mode row's action: closes the menu ([onDismiss]), then picks [mode] (0 auto, 1 always, 2 off). */
internal class CallbacksDefaults(
    private val onDismiss: () -> Unit,
    private val onSelect: (Int) -> Unit,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        // onSelect runs only after onDismiss returns, with the fixed number this instance was
        // built with.
        onSelect(mode)
    }
}
