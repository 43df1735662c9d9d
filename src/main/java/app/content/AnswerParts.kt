/*
 * Supplies two small pieces of answer rendering. One is a muted caption line under a title. The
 * other is a labelled value with a copy button that calls back to the caller.
 */
package app.content

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.InfoRow
import app.lima.theme.LimaColors

/** A line under an answer's title (DispatchCallback kind 1, c_2.j): [text] in the caption style, muted. */
@Composable
fun AnswerSubtitle(text: String) = Text(text, color = LimaColors.current.mutedForeground, style = AppTypography.caption)

/**
 * A labelled value that can be copied (ActionInvoker kind 0, c_2.i, beside the code block's own kind 1 with the
 * same arguments): [label] and [value] as the kit's InfoRow, with «کپی» calling [onCopy].
 */
@Composable
fun CopyRow(label: String, value: String, onCopy: () -> Unit) =
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weight gives the label and value all the width the copy button leaves, so a long
        // value cannot push the button off the row.
        InfoRow(label, value, Modifier.weight(1f))
        // The button only calls onCopy, and the copying itself is left to the caller.
        AppTextButton("کپی", onCopy, AppTypography.caption)
    }
