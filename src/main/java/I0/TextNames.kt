// Bridge: Compose text's AnnotatedString and TextStyle.copy under the renamed names (package I0).
package I0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * AnnotatedString carries text with style and annotation ranges; d reads only the plain text.
 */
typealias f_2 = AnnotatedString

/**
 * In a, a clear mask bit takes the argument: mask 9 (bits 0 and 3) keeps the style's colour and
 * font style, and takes fontSize, fontWeight and fontFamily from the arguments. The colour long is
 * decoded as a packed Color and fontSize through L.T_2.textUnit. fontStyle must be a FontStyle or
 * null.
 */
object K_2 {
    /** TextStyle.copy with a default mask: a set bit keeps that property of [style] (0 color, 1 fontSize, 2 fontWeight, 3 fontStyle, 5 fontFamily). */
    @JvmStatic
    fun a(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontFamily: FontFamily?,
        letterSpacing: Long, textAlign: Int, lineHeight: Long, textDecoration: Any?, shadow: Any?, mask: Int,
    ): TextStyle = style.copy(
        color = if (mask and 1 != 0) style.color else Color(color.toULong()),
        fontSize = if (mask and 2 != 0) style.fontSize else L.T_2.textUnit(fontSize),
        fontWeight = if (mask and 4 != 0) style.fontWeight else fontWeight,
        fontStyle = if (mask and 8 != 0) style.fontStyle else fontStyle as FontStyle?,
        fontFamily = if (mask and 32 != 0) style.fontFamily else fontFamily,
    )
}

/** AnnotatedString.text, read as field d. */
val AnnotatedString.d: String get() = text
