/*
 * Keeps a zoomable image's scale, offset and zoomed flag as url-keyed state. The two-finger
 * handler and the double-tap handler both write into that state, graphicsLayer reads it to draw,
 * and a LaunchedEffect reports each change of the flag to the page.
 */
package app.ui.helpers

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import app.media.LoadHistoryLambda
import app.media.OutputImage
import app.media.ZoomScaleFunction
import app.media2.RpcClient

/**
 * A viewer page's image (the output at [url]): two fingers zoom it and move it (ZoomScaleFunction, through
 * UiHelpers.applyTransform), a double tap takes it back to its size (LoadHistoryLambda). [onZoom] hears 0 while
 * it is zoomed in and -1 once it is back at its size, so the page's state (that plus one) holds swiping while it
 * is not 0.
 */
@Composable
fun MediaTile(client: RpcClient, url: String, onZoom: (Int) -> Unit) {
    // These states are keyed by url, so a page showing another image starts again at scale 1,
    // offset zero and not zoomed.
    val scale = remember(url) { mutableFloatStateOf(1f) }
    val offset = remember(url) { mutableStateOf(Offset.Zero) }
    val zoomed = remember(url) { mutableStateOf(false) }
    // Runs once on entry and again on each flip of zoomed, so the page hears -1 as soon as the
    // tile appears.
    LaunchedEffect(zoomed.value) { onZoom(if (zoomed.value) 0 else -1) }
    // Only a scale above 1 counts as zoomed: 1.5 sets the flag, while exactly 1 or less clears it,
    // and onZoom follows on the next effect run.
    val zoom = remember(url) { ZoomScaleFunction(scale, { s: Float -> zoomed.value = s > 1f }, offset) }
    OutputImage(
        client, url,
        Modifier.fillMaxSize()
            .pointerInput(url) { detectTransformGestures { centroid, pan, factor, rotation -> zoom.invoke(centroid, pan, factor, rotation) } }
            .pointerInput(url, LoadHistoryLambda(scale, { offset.value = it }, zoomed))
            .graphicsLayer(scaleX = scale.floatValue, scaleY = scale.floatValue, translationX = offset.value.x, translationY = offset.value.y),
        ContentScale.Fit,
    )
}
