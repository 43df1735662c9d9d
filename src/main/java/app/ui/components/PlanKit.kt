/*
 * Gathers the theme-kit wrappers used by the plan and subscription screens: buttons, an empty
 * state, a tag, a badge line, a menu row, a row cell and a text-field forwarder. The @Composable
 * ones call the kit directly. The ones taking an explicit Composer either draw through composeIn
 * or forward their whole argument list to another function, changing at most the variant, the
 * loading flag and one mask bit. The two type aliases give this package the theme's button size
 * and variant under short names.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

/** The kit's button with an optional icon after its text ([secondaryIcon]). */
@Composable
fun AuthButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String, secondaryIcon: ImageVector? = null) =
    AppButton(onClick = onClick, modifier = modifier, text = text, trailingIcon = secondaryIcon)

/** An empty state: [icon] over [title] and [message], centred. */
@Composable
fun ErrorText(icon: ImageVector, title: String, message: String) {
    val colors = LimaColors.current
    // There are 24 dp of padding on every side and 8 dp between children, all centred. The icon
    // has no content description.
    Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(icon, null, Modifier.size(40.dp), tint = colors.mutedForeground)
        Text(title, style = AppTypography.title, color = colors.foreground, textAlign = TextAlign.Center)
        Text(message, style = AppTypography.body, color = colors.mutedForeground, textAlign = TextAlign.Center)
    }
}

/** A small tag beside a row (a model's «رایگان»). */
@Composable
fun TagChip(text: String) {
    val colors = LimaColors.current
    // background comes before padding, so the soft fill and its 8 dp corners cover the 8 by 2 dp
    // inset around the text as well as the glyphs.
    Text(
        text,
        Modifier.background(colors.brandSoft, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 2.dp),
        color = colors.primary,
        style = AppTypography.caption,
    )
}

/** A badge line: [icon] before [text] in the brand colour (a card's «پلن فعلی»), in the compiled form the plan card calls. */
fun ErrorText(text: String, icon: ImageVector, composer: androidx.compose.runtime.Composer) = app.ui.helpers.composeIn(composer) {
    val colors = LimaColors.current
    // The icon and text sit 4 dp apart and are centred vertically. Both take the primary colour,
    // and the icon is 14 dp.
    androidx.compose.foundation.layout.Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(14.dp), tint = colors.primary)
        Text(text, style = AppTypography.caption, color = colors.primary)
    }
}

/** The kit's text field in the compiled form the team plan card calls (TextFieldComponents.FormTextField's). */
object TextFieldComponents {
    /**
     * All 27 arguments go unchanged and in order to
     * app.ui.helpers.TextFieldComponents.FormTextField. The fully qualified name reaches that
     * object rather than this one, which shares its simple name.
     */
    @JvmStatic
    fun textField(
        value: Any?, onValueChange: (Nothing) -> Any?, modifier: Modifier?, placeholder: String?, enabled: Boolean, readOnly: Boolean,
        isError: Boolean, p7: Boolean, p8: Int, p9: Int, p10: Any?, p11: Any?, keyboardOptions: androidx.compose.foundation.text.KeyboardOptions?,
        visualTransformation: androidx.compose.ui.text.input.VisualTransformation?, p14: Any?, p15: Any?, p16: Boolean, p17: Any?, p18: Float,
        onDone: (() -> Any?)?, textAlign: Any?, p21: Any?, composer: androidx.compose.runtime.Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int,
    ) = app.ui.helpers.TextFieldComponents.FormTextField(
        value, onValueChange, modifier, placeholder, enabled, readOnly, isError, p7, p8, p9, p10, p11, keyboardOptions, visualTransformation,
        p14, p15, p16, p17, p18, onDone, textAlign, p21, composer, changed, changed1, changed2, defaults,
    )
}

/**
 * The kit's button in the compiled form the team plan card calls: filled while [highlighted], else outlined,
 * and enabled while [enabled] (app.components.Buttons.button with the card's two flags).
 */
object AuthButton {
    /**
     * The variant passed in is replaced by one chosen from highlighted: Primary when true, Outline
     * when false. Loading is always false, and enabled fills the enabled place. The mask loses bit
     * 3 (value 8), the place of variant when counting from onClick at 0, so 0b1010 becomes 0b0010.
     */
    @JvmStatic
    fun button(
        onClick: () -> Any?, modifier: Modifier?, text: String, variant: app.lima.theme.ButtonVariant?, size: app.lima.theme.ButtonSize?,
        highlighted: Boolean, enabled: Boolean, icon: ImageVector?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Boolean, p14: Any?,
        composer: androidx.compose.runtime.Composer, changed: Int, changed1: Int, defaults: Int,
    ) = app.components.Buttons.button(
        onClick, modifier, text, if (highlighted) app.lima.theme.ButtonVariant.Primary else app.lima.theme.ButtonVariant.Outline, size, enabled, false,
        icon, p8, p9, p10, p11, p12, p13, p14, composer, changed, changed1, defaults and (1 shl 3).inv(),
    )
}

/**
 * Within this package, ButtonSize and ButtonVariant name the theme's own types, so AppButton below
 * can use them unqualified.
 */
typealias ButtonSize = app.lima.theme.ButtonSize
typealias ButtonVariant = app.lima.theme.ButtonVariant

/** The kit's button under the name the subscription sections call it by. */
@Composable
fun AppButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, text: String, variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Md, enabled: Boolean = true, loading: Boolean = false,
) = app.lima.theme.AppButton(onClick, modifier, text, variant, size, enabled, loading)

/** A row's cell that takes the room its neighbours leave. */
@Composable
fun androidx.compose.foundation.layout.RowScope.ExpandingCell(content: @Composable () -> Unit) =
    androidx.compose.foundation.layout.Box(Modifier.weight(1f)) { content() }

/** A text-only action in [style]. */
@Composable
fun LinkButton(text: String, onClick: () -> Unit, style: androidx.compose.ui.text.TextStyle) = app.lima.theme.AppTextButton(text, onClick, style)

/** A menu's row: [icon] and [text], in the danger colour when [destructive]. */
@Composable
fun MenuEntry(text: String, onClick: () -> Unit, icon: ImageVector, destructive: Boolean = false) =
    app.lima.theme.MenuItem(text, onClick, icon, destructive)
