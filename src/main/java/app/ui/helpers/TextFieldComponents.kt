/*
 * Provides three text fields over Compose's text fields, all coloured from LimaColors and set in
 * AppTypography.body unless told otherwise. FormTextField serves callers that pass a Composer and
 * a defaults bit mask, and runs through composeIn. InputField is a plain outlined composable. The
 * invoke overload is a borderless BasicTextField for the chat. None holds the text: each shows the
 * value given and hands every edit to its callback, so the caller's state decides what appears.
 */
package app.ui.helpers

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDirection

/** The kit's text field in the compiled form the sign-in and billing screens call. */
object TextFieldComponents {
    /**
     * A single-line outlined field. A set bit of [defaults] leaves that parameter at its default; the
     * callers pass 2 modifier, 3 placeholder, 4 enabled, 5 read-only, 6 the error mark (the phone field
     * sets it when the message is about the number), 10 the leading and 11 the trailing icon (composable
     * lambdas), 12 keyboard options, 13 visual transformation, 18 the minimum height in dp, 19 the
     * keyboard's Done action, 20 the text alignment (T0.g_2); the others are not used by this field.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun FormTextField(
        value: Any?, onValueChange: (Nothing) -> Any?, modifier: Modifier?, placeholder: String?, enabled: Boolean, readOnly: Boolean,
        isError: Boolean, p7: Boolean, p8: Int, p9: Int, p10: Any?, p11: Any?, keyboardOptions: KeyboardOptions?,
        visualTransformation: VisualTransformation?, p14: Any?, p15: Any?, p16: Boolean, p17: Any?, p18: Float, onDone: (() -> Any?)?,
        textAlign: Any?, p21: Any?, composer: Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int,
    ) = composeIn(composer) {
        // A parameter counts as given when its bit is clear. With defaults = 8 + 8192 (bits 3 and
        // 13), the placeholder and the visual transformation fall back to their defaults while the
        // others are read. Parameters with no bit check, such as value, are always read.
        fun given(index: Int) = defaults and (1 shl index) == 0
        val colors = LimaColors.current
        // Alignment applies only when textAlign is a T0.g_2 and bit 20 is clear; anything else
        // leaves the body style unchanged.
        val align = (textAlign as? T0.g_2)?.takeIf { given(20) }?.align
        // value must be a String and onValueChange must accept one, or the casts fail. When a bit
        // is set, the defaults are: enabled true, read-only and the error mark false, no
        // placeholder, icons or Done action, keyboard options Default and transformation None. A
        // null modifier, placeholder, keyboard options or transformation falls back the same way.
        // The minimum height is p18 taken as dp, and applies only when bit 18 is clear. The field
        // is always single-line, and the error border uses the palette's destructive colour.
        OutlinedTextField(
            value = value as String,
            onValueChange = { changed -> (onValueChange as (String) -> Any?)(changed) },
            modifier = (if (given(2) && modifier != null) modifier else Modifier).let { if (given(18)) it.heightIn(min = p18.dp) else it },
            enabled = !given(4) || enabled,
            readOnly = given(5) && readOnly,
            textStyle = if (align != null) AppTypography.body.copy(textAlign = align) else AppTypography.body,
            isError = given(6) && isError,
            placeholder = placeholder?.takeIf { given(3) }?.let { { Text(it, style = AppTypography.body, color = colors.mutedForeground) } },
            leadingIcon = (p10?.takeIf { given(10) } as (@Composable () -> Unit)?),
            trailingIcon = (p11?.takeIf { given(11) } as (@Composable () -> Unit)?),
            visualTransformation = visualTransformation?.takeIf { given(13) } ?: VisualTransformation.None,
            keyboardOptions = keyboardOptions?.takeIf { given(12) } ?: KeyboardOptions.Default,
            keyboardActions = KeyboardActions(onDone = onDone?.takeIf { given(19) }?.let { done -> { done() } }),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = colors.primary, unfocusedBorderColor = colors.border,
                focusedTextColor = colors.foreground, unfocusedTextColor = colors.foreground,
                errorBorderColor = colors.destructive,
            ),
        )
    }

    /** The same field in source form, as the profile form calls it; [label] shows as its placeholder. */
    @Composable
    fun InputField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null, enabled: Boolean = true,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default, visualTransformation: VisualTransformation = VisualTransformation.None,
        textAlign: TextAlign = TextAlign.Unspecified, singleLine: Boolean = true, minLines: Int = 1,
        maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE, minHeight: Dp = Dp.Unspecified,
    ) {
        val colors = LimaColors.current
        // The default minHeight, Dp.Unspecified, sets no minimum. maxLines follows singleLine (1,
        // or unlimited for several lines) unless it is given. Unlike FormTextField, there is no
        // error or read-only state, and no icons or keyboard actions.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.heightIn(min = minHeight),
            enabled = enabled,
            textStyle = AppTypography.body.copy(textAlign = textAlign),
            placeholder = label?.let { { Text(it, style = AppTypography.body, color = colors.mutedForeground) } },
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine, minLines = minLines, maxLines = maxLines,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = colors.primary, unfocusedBorderColor = colors.border,
                focusedTextColor = colors.foreground, unfocusedTextColor = colors.foreground,
            ),
        )
    }

    /**
     * The chat composer's field: [placeholder] while empty, [transparent] on its parent's background,
     * the text in [textDirection], and [onFocusChanged] told when it gains or loses focus.
     */
    @Composable
    operator fun invoke(
        text: String, onChange: (String) -> Unit, modifier: Modifier = Modifier, placeholder: String? = null, enabled: Boolean = true,
        singleLine: Boolean = true, minLines: Int = 1, maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
        textStyle: TextStyle = AppTypography.body, contentPadding: PaddingValues = PaddingValues(0.dp), transparent: Boolean = false,
        minHeight: Dp = Dp.Unspecified, textDirection: TextDirection = TextDirection.Content, onFocusChanged: (Boolean) -> Unit = {},
    ) {
        val colors = LimaColors.current
        // onFocusChanged sits before the field's own focus target in the chain, so it reports that
        // target's focus. The input background is added only when not transparent. The text colour
        // is always the palette foreground, overriding any colour in textStyle, and the cursor
        // uses the primary colour.
        BasicTextField(
            text, onChange,
            modifier.heightIn(min = minHeight).onFocusChanged { onFocusChanged(it.isFocused) }
                .then(if (transparent) Modifier else Modifier.background(colors.input)),
            enabled = enabled, textStyle = textStyle.copy(color = colors.foreground, textDirection = textDirection),
            singleLine = singleLine, minLines = minLines, maxLines = maxLines, cursorBrush = SolidColor(colors.primary),
            decorationBox = { field ->
                Box(Modifier.padding(contentPadding), contentAlignment = Alignment.CenterStart) {
                    // The placeholder shares the Box with the field and is drawn first, so it lies
                    // under the cursor at the same start position and vanishes with the first
                    // character.
                    if (text.isEmpty() && placeholder != null) Text(placeholder, style = textStyle, color = colors.mutedForeground)
                    // BasicTextField requires the inner field to be placed exactly once in its
                    // decoration box.
                    field()
                }
            },
        )
    }
}
