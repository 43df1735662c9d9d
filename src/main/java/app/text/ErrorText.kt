/*
 * Static adapters that take the composer, changed and defaults arguments of a compiled composable
 * call and draw the kit's pieces inside composeIn. Each defaults mask works bit by bit: a set bit
 * means the caller supplied no value, so the adapter uses the kit's default and ignores that slot.
 * A null in a nullable slot falls back the same way. The changed argument is read only by the
 * divider, which passes it on. The invoke operator is the plain composable entry for Kotlin
 * callers.
 */
package app.text

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Warning
import app.lima.theme.AppTypography
import app.ui.helpers.composeIn
import app.lima.theme.ErrorText as KitErrorText

/** The kit's line under the composer (app.lima.theme's ErrorText) in the compiled form ScopedDispatcher kind 3 restarts. */
object ErrorText {
    /** [message] in [style] beside [icon]; a set bit of [defaults] leaves that parameter (2 style, 3 icon) at the kit's default. */
    @JvmStatic
    fun ErrorText(message: String, modifier: Modifier?, style: TextStyle?, icon: ImageVector?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // given(i) tests bit i. For example, defaults 4 (binary 100) makes given(2) false, so
            // style falls back to caption even when a style was passed.
            val given = { index: Int -> defaults and (1 shl index) == 0 }
            val textStyle = style?.takeIf { given(2) } ?: AppTypography.caption
            // Bit 3 is the value 8; when it is set, or icon is null, mark is null and the kit's
            // overload without an icon draws the line.
            val mark = icon?.takeIf { given(3) }
            if (mark != null) KitErrorText(message, modifier ?: Modifier, mark, textStyle) else KitErrorText(message, modifier ?: Modifier, style = textStyle)
        }

    /** The kit's spinner, [size] dp, in [color] (bit 2 of [defaults] leaves the kit's colour). */
    @JvmStatic
    fun Spinner(modifier: Modifier?, size: Float, color: androidx.compose.ui.graphics.Color?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            androidx.compose.foundation.layout.Box(modifier ?: Modifier) {
                // defaults and 4 tests bit 2. A set bit or a null colour both leave the spinner at
                // the kit's colour.
                if (color != null && defaults and 4 == 0) app.lima.theme.Spinner(size.dp, color) else app.lima.theme.Spinner(size.dp)
            }
        }

    /** The kit's error message with its retry ([onRetry], none when null or bit 2 of [defaults] is set). */
    @JvmStatic
    fun ErrorBanner(message: String, modifier: Modifier?, onRetry: (() -> Any?)?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // The retry is rewrapped as a Unit lambda so its result is dropped. With bit 2 set, or
            // no retry given, the kit gets null and shows no retry.
            app.lima.theme.ErrorState(message, modifier ?: Modifier, onRetry?.takeIf { defaults and 4 == 0 }?.let { retry -> { retry() } })
        }

    /** The kit's divider; a set bit of [defaults] leaves the modifier (1) or the colour (2) at its default. */
    @JvmStatic
    fun SectionDivider(modifier: Modifier?, color: androidx.compose.ui.graphics.Color?, composer: Composer, changed: Int, defaults: Int) =
        app.ui.Widgets.separator(modifier, color, composer, changed, defaults)

    /** The error mark (TaskInvoker kind 3 restarts it) in [color]; a set bit of [defaults] leaves the modifier (1) or the colour (2) at the kit's. */
    @JvmStatic
    @JvmName("ErrorIcon")
    fun ErrorIcon(modifier: Modifier?, color: androidx.compose.ui.graphics.Color?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // Bit 0 (value 1) drops the modifier and bit 1 (value 2) drops the colour, which falls
            // back to the palette's destructive. For example, defaults 3 drops both.
            androidx.compose.material3.Icon(
                androidx.compose.material.icons.Icons.Filled.Warning, "خطا", modifier?.takeIf { defaults and 1 == 0 } ?: Modifier,
                color?.takeIf { defaults and 2 == 0 } ?: app.lima.theme.LimaColors.current.destructive,
            )
        }

    /** An error box (DispatchInvoker kind 16 restarts it): [title] in the error colour over [content]. */
    @JvmStatic
    fun ErrorDialog(title: String, modifier: Modifier, content: @androidx.compose.runtime.Composable () -> Unit, composer: Composer, changed: Int) =
        composeIn(composer) {
            // This modifier has no default bit and is used exactly as given.
            app.lima.theme.AppCard(modifier) {
                androidx.compose.material3.Text(title, style = AppTypography.title, color = app.lima.theme.LimaColors.current.destructive)
                content()
            }
        }

    /** A field's label and, when not empty, its error under it (DispatchInvoker's kinds past 16 restart it). */
    @JvmStatic
    fun ErrorField(label: String, error: String, modifier: Modifier, composer: Composer, changed: Int) =
        composeIn(composer) {
            androidx.compose.foundation.layout.Column(modifier) {
                androidx.compose.material3.Text(label, style = AppTypography.label, color = app.lima.theme.LimaColors.current.foreground)
                // An empty error draws the label alone.
                if (error.isNotEmpty()) KitErrorText(error, Modifier, style = AppTypography.caption)
            }
        }

    /** The kit's error line with [message], or the general failure when none is given (the support list's error row). */
    @androidx.compose.runtime.Composable
    operator fun invoke(message: String?) = KitErrorText(message ?: "خطایی پیش آمد. دوباره تلاش کنید.", Modifier)
}
