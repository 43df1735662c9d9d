/*
 * Wraps the theme kit's buttons, chips, spinner and menu row under the names and parameter shapes
 * that other screens call. The @Composable wrappers call the kit directly. The @JvmStatic ones
 * take an explicit Composer and draw through composeIn, replacing a null modifier with Modifier
 * and a null size with ButtonSize.Md. Click parameters typed () -> Any? are wrapped in a new
 * lambda that calls them before being handed to the kit.
 */
package app.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppChip
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.lima.theme.MenuItem
import app.lima.theme.Spinner

/** The kit's buttons as ReferralScreenLambda's bodies call them. */
object ChatContentBuilder {
    /**
     * Only onClick, text, variant and size reach AppButton, and variant and size default to
     * Primary and Md.
     */
    @Composable
    fun AuthButton(onClick: () -> Any?, text: String, variant: ButtonVariant = ButtonVariant.Primary, size: ButtonSize = ButtonSize.Md) =
        AppButton(onClick = { onClick() }, text = text, variant = variant, size = size)

    @Composable
    fun TextButton(text: String, onClick: () -> Unit, style: TextStyle) = AppTextButton(text, onClick, style)
}

/** A menu's row: [icon] before [text], in the destructive colour when [destructive]; a tap calls [onClick]. */
@Composable
fun DropdownMenuItem(text: String, onClick: () -> Unit, icon: ImageVector? = null, destructive: Boolean = false) =
    MenuItem(text, onClick, icon, destructive)

/** An empty list's message: [icon] over [title] and [text], centred. */
@Composable
fun EmptyState(icon: ImageVector, title: String, text: String) {
    val colors = LimaColors.current
    // There are 24 dp above and below, with children spaced 6 dp apart and centred. The icon has
    // no content description, so the title and text carry the meaning.
    Column(Modifier.padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Icon(icon, contentDescription = null, Modifier.size(40.dp), tint = colors.textMuted)
        Text(title, style = AppTypography.title, color = colors.foreground, textAlign = TextAlign.Center)
        Text(text, style = AppTypography.body, color = colors.textMuted, textAlign = TextAlign.Center)
    }
}

/** A link shown in a bordered box ([content] is its text). */
@Composable
fun LinkField(content: @Composable () -> Unit) {
    val colors = LimaColors.current
    // The border comes before the padding, so the 1 dp rounded frame lies outside the 10 by 8 dp
    // inset and the content sits inside it.
    Box(Modifier.border(1.dp, colors.border, RoundedCornerShape(8.dp)).padding(horizontal = 10.dp, vertical = 8.dp)) { content() }
}

/** The kit's model picker pieces ReferralScreenLambda calls: the spinner, a scrolled row and its chips. */
object ModelPickerComponents {
    /**
     * A null modifier becomes Modifier, and the 24 dp spinner sits in a Box that takes it.
     */
    @Composable
    fun Loading(modifier: Modifier?) = Box(modifier ?: Modifier) { Spinner(24.dp) }

    /** The spinner, [size] across (the support list's loading row): the model picker kit's. */
    @Composable
    fun LoadingIndicator(size: androidx.compose.ui.unit.Dp) = app.ui.helpers.ModelPickerComponents.LoadingIndicator(size)

    /**
     * The kit's button in compiled form (DocumentSectionsContent): [onClick], [modifier], [text], [variant], [size]
     * (null: the kit's), enabled, [loading] and [icon]; the callers pass nothing in the seven places after the icon.
     */
    @JvmStatic
    fun LimaButton(
        onClick: () -> Any?, modifier: Modifier?, text: String, variant: ButtonVariant, size: ButtonSize?, enabled: Boolean, loading: Boolean,
        icon: ImageVector?, unused1: Any?, unused2: Any?, unused3: Any?, unused4: Any?, unused5: Boolean, unused6: Boolean, unused7: Any?,
        composer: androidx.compose.runtime.Composer, changed: Int, changed1: Int, defaults: Int,
    ) = app.ui.helpers.composeIn(composer) {
        // A null modifier becomes Modifier and a null size becomes ButtonSize.Md, while variant is
        // required. Enabled, loading and icon pass straight through to AppButton.
        AppButton(onClick = { onClick() }, modifier = modifier ?: Modifier, text = text, variant = variant, size = size ?: ButtonSize.Md, enabled = enabled, loading = loading, icon = icon)
    }

    /** The kit's text button in compiled form: [text] in [style]; a tap calls [onClick]. */
    @JvmStatic
    fun LimaTextButton(text: String, onClick: () -> Any?, modifier: Modifier?, unused: Boolean, style: TextStyle, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        app.ui.helpers.composeIn(composer) { Box(modifier ?: Modifier) { AppTextButton(text, { onClick() }, style) } }

    /**
     * This is a plain function, not a composable. horizontalScroll is chained after the caller's
     * modifier, so the caller's size and padding bound the scrolled area.
     */
    fun scrollRow(modifier: Modifier, state: ScrollState): Modifier = modifier.horizontalScroll(state)

    /**
     * This must run in composition. Each call site remembers its own state, which is meant to be
     * handed to scrollRow.
     */
    @Composable
    fun rememberRowScroll(): ScrollState = rememberScrollState()

    /** A chip [height] dp high, marked while [selected]. */
    @Composable
    fun Item(text: String, selected: Boolean, onClick: () -> Unit, height: Int) =
        Box(Modifier.height(height.dp), contentAlignment = Alignment.Center) { AppChip(text, selected, onClick = onClick) }
}
