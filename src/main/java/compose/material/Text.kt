// Bridge: Material's Text under the fake package the team plan card imports it from, in the compiled form it calls.
package compose.material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.helpers.composeIn

object Text {
    /**
     * Text(text, modifier, color, …, style); the card passes a Color or 0 for the colour; a set bit of
     * [defaults] leaves that parameter at its default (1 modifier, 2 color); the others are not used.
     */
    fun Text(
        text: String, modifier: Modifier?, color: Any, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
        letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        fun given(index: Int) = defaults and (1 shl index) == 0
        androidx.compose.material3.Text(
            text,
            if (given(1) && modifier != null) modifier else Modifier,
            color = (color as? Color)?.takeIf { given(2) } ?: Color.Unspecified,
            style = style,
        )
    }
}
