/*
 * Each copy replaces the whole primary clip with a single plain-text item labelled prompt, so
 * whatever was copied before is gone.
 */
package app.touch

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts text on the system clipboard (the gallery viewer's copy of a prompt). */
class ClipboardHelper(private val context: Context) {
    fun copy(text: String) =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("prompt", text))
}
