/*
 * Gives Java-callable static entry points for turning JSON arrays into lists and for applying an
 * image viewer's zoom step to its Compose state. It also provides a top-level reader that turns a
 * JSON array into a list of strings.
 */
package app.util

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import org.json.JSONArray

/** Bridge: the JSON list helper under the owner ConversationLoader calls it by (app.ui's parseJsonObjects). */
object UiHelpers {
    @JvmStatic
    fun parseJsonObjects(array: JSONArray?) = app.ui.parseJsonObjects(array)

    /**
     * A zoom step of the image viewer (ChatCallback kind 4's double tap): the scale set to [zoom], the offset set to
     * [pan] (a packed Offset) through [onOffsetChange], and [zoomed] telling whether the image is now larger than it is.
     */
    @JvmStatic
    fun applyZoomStep(onOffsetChange: (Any?) -> Any?, scale: MutableFloatState, zoomed: MutableState<*>, zoom: Float, pan: Long) {
        scale.floatValue = zoom
        // pan holds x's float bits in its high 32 bits and y's in its low 32, which is Offset's
        // packing. ushr 32 then toInt recovers x, and a plain toInt keeps y. The scale is already
        // written above, and zoomed is written last, so zoom 1f gives false and only a zoom
        // strictly above 1f gives true.
        onOffsetChange(Offset(Float.fromBits((pan ushr 32).toInt()), Float.fromBits(pan.toInt())))
        @Suppress("UNCHECKED_CAST")
        (zoomed as MutableState<Any?>).value = zoom > 1f
    }
}

/** The strings of [array] in order (a model's input modalities, its reasoning efforts); null gives an empty list. */
fun toStringList(array: JSONArray?): List<String> = app.ui.jsonArrayToList(array)
