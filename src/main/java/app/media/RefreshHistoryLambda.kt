/*
 * Builds a pointer-input block that multiplies a shared scale by each pinch factor, forwards pan
 * deltas through onOffsetChange, and marks the view as zoomed.
 */
package app.media

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Pinch and pan gestures update the zoom of the shown item.
internal fun RefreshHistoryLambda(
    scale: MutableFloatState,
    onOffsetChange: (Offset) -> Unit,
    isZoomed: MutableState<Boolean>
): suspend PointerInputScope.() -> Unit = {
    detectTransformGestures { _, pan, zoom, _ ->
        scale.floatValue *= zoom
        onOffsetChange(pan)
        // The view counts as zoomed only above scale 1, so pinching back to 1 or below re-enables
        // pager swiping.
        isZoomed.value = scale.floatValue > 1f
    }
}
