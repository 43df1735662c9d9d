/*
 * Lays children out as a grid of cols columns filled row by row, so the child at index r*cols+c
 * sits in row r, column c. Each column takes its widest child's max intrinsic width, capped at
 * MaxColumnWidth. Each row takes its tallest child's max intrinsic height at those widths. Every
 * child is then measured to exactly its cell size, and GridPlacer positions the cells. The
 * reported size is the sum of the widths by the sum of the heights.
 */
package app.content

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import java.util.ArrayList
import java.util.NoSuchElementException

class GridMeasurePolicy(private val cols: Int) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // MaxColumnWidth is converted once per measure pass.
        val maxW = MaxColumnWidth.roundToPx()
        // Integer division drops trailing children that do not fill a whole row: they are neither
        // sized, measured nor placed.
        val rows = measurables.size / cols
        val widths = IntArray(cols)
        for (c in 0 until cols) {
            // widest intrinsic width in this column, capped at maxW
            val iterator = (0 until rows).iterator()
            // With fewer children than cols, rows is 0 and this throws NoSuchElementException, so
            // fewer than one full row cannot be measured.
            if (!iterator.hasNext()) {
                throw NoSuchElementException()
            }
            // Intrinsic width is queried with an unbounded height of Int.MAX_VALUE.
            var width = (measurables[iterator.nextInt() * cols + c]).maxIntrinsicWidth(Int.MAX_VALUE)
            while (iterator.hasNext()) {
                val next = (measurables[iterator.nextInt() * cols + c]).maxIntrinsicWidth(Int.MAX_VALUE)
                if (width < next) width = next
            }
            // If a column's widest child is 120 and maxW is 100, the column gets 100; a narrower
            // column keeps its own width.
            if (width > maxW) width = maxW
            widths[c] = width
        }
        val heights = IntArray(rows)
        for (r in 0 until rows) {
            // tallest intrinsic height in this row for the chosen column widths
            val iterator = (0 until cols).iterator()
            if (!iterator.hasNext()) {
                throw NoSuchElementException()
            }
            val first = iterator.nextInt()
            val rowStart = r * cols
            // Heights use the capped column widths, so a child wider than maxW is asked for its
            // height at the narrower width.
            var height = (measurables[rowStart + first]).maxIntrinsicHeight(widths[first])
            while (iterator.hasNext()) {
                val c = iterator.nextInt()
                val next = (measurables[rowStart + c]).maxIntrinsicHeight(widths[c])
                if (height < next) height = next
            }
            heights[r] = height
        }
        val placeables = ArrayList<Placeable>(measurables.size)
        for ((index, child) in measurables.take(rows * cols).withIndex()) {
            val column = index % cols
            val row = index / cols
            val width = widths[column]
            val height = heights[row]
            if (width < 0 || height < 0) {
                throw IllegalArgumentException("width($width) and height($height) must be >= 0")
            }
            placeables.add(
                child.measure(
                    Constraints(width, width, height, height)
                )
            )
        }
        val wTotal = widths.sum()
        val hTotal = heights.sum()
        // No alignment lines are reported, and placement is deferred to GridPlacer.
        return layout(wTotal, hTotal, emptyMap(), GridPlacer(rows, cols, placeables, widths, heights))
    }
}
