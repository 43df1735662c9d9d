// Bridge: Compose graphics' SolidColor and Color constants under the renamed names (package i0).
package i0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** SolidColor made from a packed colour, as the compiled code makes it; [brush] is the real one. */
class S_2(private val color: Long) {
    /**
     * The Long holds Color's packed ULong bits reinterpreted, so a negative Long is still a valid
     * colour; each call builds a new SolidColor.
     */
    fun brush() = SolidColor(Color(color.toULong()))
}

/** Color's constants, packed: black (c). */
object v_2 {
    /**
     * Black's packed value as a Long; pass it to S_2 to get a black brush.
     */
    @JvmField val c: Long = Color.Black.value.toLong()
}
