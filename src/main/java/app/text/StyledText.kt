package app.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/**
 * AnnotatedString in the compiled defaults form the code calls (StyledText(text, spans, mask)):
 * bit 1 of [mask] leaves the span styles at their default, bit 2 the paragraph styles.
 */
fun StyledText(text: String, spanStyles: List<AnnotatedString.Range<SpanStyle>>?, mask: Int): AnnotatedString =
    AnnotatedString(text, if (mask and 2 == 0 && spanStyles != null) spanStyles else emptyList())
