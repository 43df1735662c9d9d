package app.ui.text

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.helpers.composeIn

/** Material's Text of [text] in [style] and [color], drawn with the [composer] the compiled plan cards hold. */
fun Text(text: String, style: TextStyle, color: Color = Color.Unspecified, composer: Composer) =
    composeIn(composer) { androidx.compose.material3.Text(text, color = color, style = style) }
