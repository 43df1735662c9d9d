package app.media

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Double tap resets the zoomed view.
internal fun LoadHistoryLambda(
    scale: MutableFloatState,
    onOffsetChange: (Offset) -> Unit,
    isZoomed: MutableState<Boolean>
): suspend PointerInputScope.() -> Unit = {
    detectTapGestures(onDoubleTap = {
        scale.floatValue = 1f
        onOffsetChange(Offset.Zero)
        isZoomed.value = false
    })
}
