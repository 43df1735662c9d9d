/*
 * Draws a list's placeholder rows through composeIn with a hand-passed Composer: a loading spinner
 * or a centred message. Both are padded 24dp top and bottom across the full width.
 */
package app.states

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.lima.theme.Spinner
import app.ui.helpers.composeIn

// A list's placeholder rows in compiled form (the Composer passed by hand).

/** A centred spinner in a full-width row. */
fun LoadingContent(modifier: Modifier?, composer: Composer, changed: Int) = composeIn(composer) {
    // A null modifier falls back to the empty Modifier before the full width and padding are
    // added.
    Box((modifier ?: Modifier).fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        Spinner(24.dp)
    }
}

/** A centred muted message in a full-width row; [variant] is not read. */
fun ErrorContent(text: String, modifier: Modifier?, variant: Int, composer: Composer, changed: Int, defaults: Int) = composeIn(composer) {
    // The message is centred by textAlign inside the full-width text, not by a surrounding Box.
    Text(
        text,
        (modifier ?: Modifier).fillMaxWidth().padding(vertical = 24.dp),
        color = LimaColors.current.textSecondary,
        style = AppTypography.body,
        textAlign = TextAlign.Center,
    )
}
