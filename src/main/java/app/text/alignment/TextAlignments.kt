/*
 * Resolves two Layout.Alignment values once, on first access, by matching constant names, falling
 * back to ALIGN_NORMAL.
 */
package app.text.alignment

import android.text.Layout

/**
 * Looks up Layout.Alignment.ALIGN_LEFT / ALIGN_RIGHT by name, falling back to ALIGN_NORMAL.
 */
object TextAlignments {
    val leftAlignment: Layout.Alignment = run {
        var result = Layout.Alignment.ALIGN_NORMAL
        for (value in Layout.Alignment.values()) {
            when (value.name) {
                "ALIGN_LEFT" -> result = value
            }
        }
        result
    }

    /**
     * Only rightResult is returned; it stays ALIGN_NORMAL unless a constant named ALIGN_RIGHT
     * exists.
     */
    val rightAlignment: Layout.Alignment = run {
        var result = Layout.Alignment.ALIGN_NORMAL
        var rightResult = Layout.Alignment.ALIGN_NORMAL
        for (value in Layout.Alignment.values()) {
            when (value.name) {
                "ALIGN_LEFT" -> result = value
                "ALIGN_RIGHT" -> rightResult = value
            }
        }
        rightResult
    }
}
