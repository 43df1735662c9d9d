package app.content

import java.util.ArrayList
import java.util.NoSuchElementException

/**
 * Measures a grid whose children are laid out in row-major order; each column takes its widest
 * child and each row its tallest.
 */
class GridMeasurePolicy(private val cols: Int) : x0.G_2 {
    override fun f(scope: x0.I_2, measurables: List<*>, constraints: Long): x0.H_2 {
        val maxW = scope.l(MaxColumnWidth)
        // Integer division drops trailing children that do not fill a whole row from the column
        // and row sizing.
        val rows = measurables.size / cols
        val widths = IntArray(cols)
        for (c in 0 until cols) {
            // widest intrinsic width in this column, capped at maxW
            val iterator = com.bumptech.glide.c_2.j0(0, rows).iterator()
            // With zero rows or zero columns there is nothing to take a maximum of, so measuring
            // throws NoSuchElementException.
            if (!iterator.f) {
                throw NoSuchElementException()
            }
            var width = (measurables[iterator.b() * cols + c] as x0.F_2).W(Int.MAX_VALUE)
            while (iterator.f) {
                val next = (measurables[iterator.b() * cols + c] as x0.F_2).W(Int.MAX_VALUE)
                if (width < next) width = next
            }
            // Caps over-wide columns at MaxColumnWidth, so long cells wrap instead of widening the
            // grid.
            if (width > maxW) width = maxW
            widths[c] = width
        }
        val heights = IntArray(rows)
        for (r in 0 until rows) {
            // tallest intrinsic height in this row for the chosen column widths
            val iterator = com.bumptech.glide.c_2.j0(0, cols).iterator()
            if (!iterator.f) {
                throw NoSuchElementException()
            }
            val first = iterator.b()
            val rowStart = r * cols
            // Heights are measured at the capped column widths, so wrapped text yields taller
            // rows.
            var height = (measurables[rowStart + first] as x0.F_2).X(widths[first])
            while (iterator.f) {
                val c = iterator.b()
                val next = (measurables[rowStart + c] as x0.F_2).X(widths[c])
                if (height < next) height = next
            }
            heights[r] = height
        }
        val placeables = ArrayList<x0.Q_2>(T3.n_2.w0(measurables))
        for ((index, child) in measurables.withIndex()) {
            val column = index % cols
            val row = index / cols
            val width = widths[column]
            val height = heights[row]
            // Every child gets exact constraints equal to its cell size, so all cells in a row and
            // column line up.
            if (width < 0 || height < 0) {
                com.bumptech.glide.c_2.f0("width($width) and height($height) must be >= 0")
            }
            placeables.add(
                (child as x0.F_2).b(
                    G4.d_2.P(width, width, height, height)
                )
            )
        }
        val wTotal = T3.k_2.V0(widths)
        val hTotal = T3.k_2.V0(heights)
        return scope.p0(wTotal, hTotal, T3.v_2.d, GridPlacer(rows, cols, placeables, widths, heights))
    }
}
