/*
 * Draws one conversation row for a lazy list. a is called with the row index as its second
 * argument and the Composer as its third. The row shows the title on a single full-width line and
 * passes the conversation to onOpen when tapped.
 */
package app.results

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant2.ConversationSummary
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/** One search result of [results] (a listed conversation): its title in [theme]'s text colour; a tap hands it to [onOpen] ([kind] names the list). */
@Suppress("UNCHECKED_CAST")
class ResultItemContent(private val kind: Int, private val onOpen: Function1<*, *>, private val theme: LimaColors, private val results: List<*>) : g4.g_2 {
    override fun a(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // An index outside results throws, and an element that is not a ConversationSummary fails
        // the cast.
        val result = results[p2 as Int] as ConversationSummary
        composeIn(p3 as Composer) {
            Text(
                result.title, Modifier.fillMaxWidth().clickable { (onOpen as (Any?) -> Any?)(result) }.padding(vertical = 8.dp),
                color = theme.foreground, style = AppTypography.body, maxLines = 1,
            )
        }
        return Unit
    }
}
