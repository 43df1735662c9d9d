/*
 * Draws the decoration of a code text field as six fixed 44dp boxes, each filled from the matching
 * character of code, with at most one box given a thicker accent border as the entry position. The
 * number of boxes is fixed by the loop, not by the length of code.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.ui.helpers.UiHelpers as UiSupport
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter

/**
 * Decoration for a six-digit code field: one bordered box per digit, with the next box to fill highlighted.
 */
class DigitInputRow(private val code: String, private val style: AppTheme, private val highlightCurrent: Boolean) :
    @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val digits = 6
            for (i in 0 until digits) {
                // The highlighted box is the one at the current length, clamped to the last box:
                // with code "123" box 3 is active, with "" box 0, and with six or more characters
                // the clamp gives 5 and the second clause allows it, so the last box stays
                // highlighted. When highlightCurrent is false no box is active.
                val isActive = highlightCurrent && i == (code.length.coerceAtMost(digits - 1)) && (code.length < digits || i == digits - 1)
                // Positions past the end of code show an empty string, and characters after the
                // sixth are never drawn; each shown digit goes through
                // DateFormatter.toLocalDigits.
                val imageVector = code.getOrNull(i)?.toString()?.let { DateFormatter.toLocalDigits(it) } ?: ""
                Box(
                    modifier = UiSupport.withBackground(
                        Modifier.size(44.dp),
                        RoundedCornerShape(10.dp)
                    )
                        .background(
                            if (style.isDark) style.outline.copy(alpha = 0.3f) else style.surface,
                            RectangleShape
                        )
                        .border(
                            if (isActive) 2.dp else 1.dp,
                            if (isActive) style.accent else style.outline,
                            RoundedCornerShape(10.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = imageVector,
                        style = AppTypography.digit,
                    )
                }
            }
        }
    }
}
