/*
 * Draws one line of a statistics list: a muted body-style label and a label-style value, sharing a
 * full-width row.
 */
package app.ui.stats

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** A figure's row: [label] at the start, [value] at the end. */
@Composable
fun StatRow(label: String, value: String) {
    val colors = LimaColors.current
    Row(Modifier.fillMaxWidth()) {
        // weight(1f) gives the label all the width the value leaves, so the value is pushed to the
        // row's end and a long label wraps instead of crowding it.
        Text(label, Modifier.weight(1f), style = AppTypography.body, color = colors.textMuted)
        Text(value, style = AppTypography.label, color = colors.foreground)
    }
}
