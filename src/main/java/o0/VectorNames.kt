// Bridge: Compose's ImageVector under its renamed name (o0.e_2).
package o0

typealias e_2 = androidx.compose.ui.graphics.vector.ImageVector

/**
 * ImageVector.Builder under its renamed name (o0.d_2), made as the compiled code makes it: name, default size
 * (dp), viewport, and autoMirror; [b] builds it.
 */
class d_2(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float, autoMirror: Boolean, mask: Int) {
    /**
     * The raw Floats become Dp values. autoMirror is kept only while mask bit 32 is clear, so a
     * mask with 32 set forces false whatever was passed.
     */
    private val builder = androidx.compose.ui.graphics.vector.ImageVector.Builder(
        name, androidx.compose.ui.unit.Dp(defaultWidth), androidx.compose.ui.unit.Dp(defaultHeight), viewportWidth, viewportHeight,
        autoMirror = mask and 32 == 0 && autoMirror,
    )

    /**
     * The Compose builder is single-use, so a second call to b fails.
     */
    fun b(): androidx.compose.ui.graphics.vector.ImageVector = builder.build()

    companion object {
        /** addPath in its default-mask form: the path data and (bit 3 clear) the fill are given, the rest keep the builder's defaults. */
        @JvmStatic
        fun a(
            builder: d_2, nodes: List<androidx.compose.ui.graphics.vector.PathNode>, name: String?, fill: i0.S_2?, fillAlpha: Float,
            stroke: i0.S_2?, strokeAlpha: Float, strokeWidth: Float, cap: Int, join: Int, miter: Float, mask: Int,
        ) {
            // Each set mask bit puts the builder's default in place of one argument: 4 the name, 8
            // the fill (none), 16 fillAlpha (1), 32 the stroke (none), 64 strokeAlpha (1), 128 the
            // width (0). Mask 0xF4 therefore keeps only the nodes and the fill.
            builder.builder.addPath(
                nodes,
                name = if (mask and 4 != 0 || name == null) "" else name,
                fill = if (mask and 8 != 0) null else fill?.brush(),
                fillAlpha = if (mask and 16 != 0) 1f else fillAlpha,
                stroke = if (mask and 32 != 0) null else stroke?.brush(),
                strokeAlpha = if (mask and 64 != 0) 1f else strokeAlpha,
                strokeLineWidth = if (mask and 128 != 0) 0f else strokeWidth,
            )
        }
    }
}

/** The path parser under its renamed name (o0.F_2.a): SVG path data as path nodes. */
object F_2 {
    /**
     * For example, "M0,0L10,0Z" yields a move, a line and a close node.
     */
    @JvmStatic fun a(path: String): List<androidx.compose.ui.graphics.vector.PathNode> = androidx.compose.ui.graphics.vector.addPathNodes(path)
}
