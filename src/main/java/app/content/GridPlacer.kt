/*
 * Places grid cells row-major from the top-left, moving right by each column's width and down by
 * each row's height. items must hold at least rows*cols Placeables in row-major order, matching
 * widths and heights.
 */
package app.content

import androidx.compose.ui.layout.Placeable
import java.util.ArrayList

class GridPlacer(
    private val rows: Int,
    private val cols: Int,
    private val items: ArrayList<*>,
    private val widths: IntArray,
    private val heights: IntArray,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(sc: Placeable.PlacementScope) {
        var y = 0
        for (r in 0 until rows) {
            var x = 0
            for (c in 0 until cols) {
                val pl = items[r * cols + c] as Placeable
                sc.run { pl.place(x, y) }
                x += widths[c]
            }
            y += heights[r]
        }
    }
}
