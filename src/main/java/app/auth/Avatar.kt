/*
 * Chooses a model for Coil first and falls back to a drawn initial. Both cases are clipped to a
 * circle of the same size, so the layout takes the same space either way.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import coil.compose.AsyncImage

/**
 * The profile's round picture of [size]: the image at [url] (or [image], a model Coil loads) when there is
 * one, else the first letter of [name] on the palette's avatar colour.
 */
@Composable
fun Avatar(name: String, image: Any?, url: String?, size: Dp) {
    val colors = LimaColors.current
    // image wins over url. An empty url counts as none, so "" shows the initial instead of
    // starting a load.
    val model = image ?: url?.takeIf { it.isNotEmpty() }
    if (model != null) {
        AsyncImage(model, contentDescription = "تصویر پروفایل", modifier = Modifier.size(size).clip(CircleShape))
    } else {
        Box(Modifier.size(size).clip(CircleShape).background(colors.avatar1), contentAlignment = Alignment.Center) {
            // Leading spaces are trimmed before the first character is taken, so a blank name
            // leaves the circle empty.
            Text(name.trim().take(1), style = AppTypography.title, color = colors.primaryForeground)
        }
    }
}
