// Bridge: ui-text's TextAlign under its renamed name (T0.g_2), built from the value the code passes.
package T0

import androidx.compose.ui.text.style.TextAlign

/** TextAlign by its value: 1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End. */
class g_2(@JvmField val value: Int) {
    /**
     * Worked out from value on every read. Example: 3 gives Center, and any value outside 1 to 6,
     * such as 0 or 7, gives TextAlign.Unspecified.
     */
    val align: TextAlign
        get() = when (value) {
            1 -> TextAlign.Left
            2 -> TextAlign.Right
            3 -> TextAlign.Center
            4 -> TextAlign.Justify
            5 -> TextAlign.Start
            6 -> TextAlign.End
            else -> TextAlign.Unspecified
        }
}
