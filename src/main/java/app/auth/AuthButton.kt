/*
 * Builds one Modifier from the optional parts and passes it to AppButton, together with the style
 * arguments after their defaults are filled in. The modifier is chained in a fixed order: width,
 * then clip, then border, then the accessibility label, then the test tag. Because the clip comes
 * before the border, the border is drawn along the same shape as the clipped button.
 */
package app.auth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.lima.theme.AppButton
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant

/**
 * The kit's button (AppButton) with every part as the viewer's play button passes it: a null or false part
 * keeps the kit's default (the primary variant, the middle size, enabled, the kit's own shape).
 */
@Composable
fun AuthButton(
    onClick: () -> Unit,
    modifier: Modifier?,
    text: String,
    variant: ButtonVariant?,
    size: ButtonSize?,
    loading: Boolean,
    spaceBetween: Boolean,
    icon: ImageVector?,
    trailingIcon: ImageVector?,
    contentDescription: String?,
    shape: Shape?,
    border: BorderStroke?,
    fillWidth: Boolean,
    disabled: Boolean,
    testTag: String?,
) {
    var shaped = modifier ?: Modifier
    if (fillWidth) shaped = shaped.fillMaxWidth()
    if (shape != null) shaped = shaped.clip(shape)
    // A border is drawn only when a shape is also given, because Modifier.border needs a shape to
    // trace.
    if (border != null && shape != null) shaped = shaped.border(border, shape)
    if (contentDescription != null) shaped = shaped.semantics { this.contentDescription = contentDescription }
    if (testTag != null) shaped = shaped.testTag(testTag)
    // disabled is inverted into AppButton's enabled flag, so passing false keeps the button
    // clickable. A null variant falls back to Primary and a null size to Md.
    AppButton(onClick, shaped, text, variant ?: ButtonVariant.Primary, size ?: ButtonSize.Md, !disabled, loading, icon, trailingIcon, spaceBetween)
}
