package app.lima.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Brand color behind the logo tile. */
val backgroundColor: Color = Color(0xFF006771)

/** Logo vector, built once on first use. */
val logoVector: ImageVector by lazy { buildLogoVector() }

/** Brand title row: the logo tile followed by the app name. */
@Composable
internal fun ShowTitle(modifier: Modifier = Modifier, animated: Boolean = false) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        LoadingIcon(size = 28)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "لیمایار",
            color = LocalLimaColors.current.foreground,
            style = titleTextStyle.copy(fontSize = 22.sp, lineHeight = 22.sp),
        )
    }
}

/** Logo tile: a rounded square in [backgroundColor] with the logo drawn on top. */
@Composable
fun LoadingIcon(
    size: Int,
    modifier: Modifier = Modifier,
) {
    // Corner radius scales with the tile, 7.11 dp per 32 dp of edge, so the shape stays the same
    // at any size: size 28 gives about 6.22 dp.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(RoundedCornerShape((7.11f * size / 32f).dp))
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        // The logo fills the whole tile and Fit keeps its aspect ratio. With no content
        // description, accessibility services treat it as decorative.
        Image(
            painter = rememberVectorPainter(logoVector),
            contentDescription = null,
            modifier = Modifier.size(size.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
    }
}

/** The logo tile at a [size] in dp units (LoadingIcon under the name the shared pages call it by). */
@Composable
fun LimaLogo(size: androidx.compose.ui.unit.Dp) = LoadingIcon(size.value.toInt())
