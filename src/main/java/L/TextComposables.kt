// Bridge: material3's Text in the compiled form the code calls it in (L.T_2.b for a String, L.T_2.c for an
// AnnotatedString): value classes arrive as their packed longs and ints, and a set bit of the default mask
// leaves that parameter at its default.
package L

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.helpers.composeIn
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Holds Text entry points that take their arguments the way compiled callers pass them. Each
 * decodes the packed values and mask bits, then runs the real Text through composeIn with the
 * caller's Composer.
 */
object T_2 {
    /** A TextUnit from its packed form: the unit type in the high word (1 sp, 2 em), the float bits in the low word. */
    @JvmStatic
    fun textUnit(packed: Long): TextUnit {
        // The low word holds the float's raw bits: 0x1_4180_0000 gives 16.sp and 0x2_3F80_0000
        // gives 1.em.
        val value = Float.fromBits(packed.toInt())
        // A high word of 0, or of anything above 2, gives Unspecified, whatever the low bits hold.
        return when (packed ushr 32) {
            1L -> value.sp
            2L -> value.em
            else -> TextUnit.Unspecified
        }
    }

    /**
     * Codes 2 and 3 pick Ellipsis and Visible; every other code gives Clip.
     */
    private fun overflow(code: Int) = when (code) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }

    /**
     * True when bit index of mask is set: index 3 tests the value 8.
     */
    private fun bit(mask: Int, index: Int) = mask and (1 shl index) != 0

    /** Text for a String: the AnnotatedString form, with the mask bits after minLines moved past inlineContent. */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = c(
        AnnotatedString(text), modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, null, onTextLayout, style, composer, changed, changed1,
        (defaults and 0x7FFF) or (1 shl 15) or ((defaults ushr 15 and 0b11) shl 16),
    )

    /**
     * Bit n of defaults marks parameter n as omitted, counting text as 0 up to style at 17, and
     * each omitted parameter takes Text's own default. b's mask has no inlineContent bit, so b
     * keeps its bits 0 to 14, sets bit 15 and moves its bits 15 and 16 up to 16 and 17. So b's 1
     * shl 16 (style omitted) arrives here as 1 shl 15 or 1 shl 17.
     */
    @JvmStatic
    fun c(
        text: AnnotatedString, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent>?,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        // A null modifier, inlineContent, onTextLayout or style counts as omitted even with its
        // bit clear, so those nulls never reach Text. fontStyle must be a FontStyle or null.
        // textAlign must be a T0.g_2, whose align is used, or a TextAlign; other types throw. The
        // default style is LocalTextStyle.current, read in this composition.
        Text(
            text = text,
            modifier = if (bit(defaults, 1) || modifier == null) Modifier else modifier,
            color = if (bit(defaults, 2)) Color.Unspecified else Color(color.toULong()),
            fontSize = if (bit(defaults, 3)) TextUnit.Unspecified else textUnit(fontSize),
            fontStyle = if (bit(defaults, 4)) null else fontStyle as FontStyle?,
            fontWeight = if (bit(defaults, 5)) null else fontWeight,
            fontFamily = if (bit(defaults, 6)) null else fontFamily,
            letterSpacing = if (bit(defaults, 7)) TextUnit.Unspecified else textUnit(letterSpacing),
            textDecoration = if (bit(defaults, 8)) null else textDecoration,
            textAlign = if (bit(defaults, 9)) null else (textAlign as? T0.g_2)?.align ?: textAlign as TextAlign?,
            lineHeight = if (bit(defaults, 10)) TextUnit.Unspecified else textUnit(lineHeight),
            overflow = if (bit(defaults, 11)) TextOverflow.Clip else overflow(overflow),
            softWrap = if (bit(defaults, 12)) true else softWrap,
            maxLines = if (bit(defaults, 13)) Int.MAX_VALUE else maxLines,
            minLines = if (bit(defaults, 14)) 1 else minLines,
            inlineContent = if (bit(defaults, 15) || inlineContent == null) mapOf() else inlineContent,
            onTextLayout = if (bit(defaults, 16) || onTextLayout == null) ({}) else onTextLayout,
            style = if (bit(defaults, 17) || style == null) androidx.compose.material3.LocalTextStyle.current else style,
        )
    }

    /** Text for an AnnotatedString with the colour as a Color, as Kotlin callers hold it (handed on in its packed form). */
    @JvmStatic
    fun c(
        text: AnnotatedString, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent>?,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = c(text, modifier, color.value.toLong(), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, inlineContent, onTextLayout, style, composer, changed, changed1, defaults)

    /** Text for a String with the colour as a Color, as Kotlin callers hold it (handed on in its packed form). */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = b(text, modifier, color.value.toLong(), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, defaults)
}

/** material3's Icon for an ImageVector in compiled form (L.q_2.a): the tint arrives packed; bit 2 of the default mask leaves the modifier, bit 3 the tint at its default. */
object q_2 {
    /**
     * Only mask bits 2 and 3 are read. contentDescription goes through as given, and null marks
     * the icon as decorative for accessibility.
     */
    @JvmStatic
    fun a(icon: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // A null modifier also falls back to Modifier. The default tint is
            // LocalContentColor.current, read in this composition, so it follows the surrounding
            // content colour.
            androidx.compose.material3.Icon(
                icon, contentDescription, if (bit(defaults, 2) || modifier == null) Modifier else modifier,
                if (bit(defaults, 3)) androidx.compose.material3.LocalContentColor.current else Color(tint.toULong()),
            )
        }

    /**
     * The same bit test as T_2's, kept private to each object.
     */
    private fun bit(mask: Int, index: Int) = mask and (1 shl index) != 0
}
