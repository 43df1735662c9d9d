/*
 * Opens the system chooser for a plain-text send intent carrying the given text, with a null
 * chooser title; createChooser shows the picker each time rather than a remembered default app.
 */
package app.chat

import android.content.Context
import android.content.Intent

/** Kind 1: the share dialog's «اشتراک» (ScreenContentLambda kind 0): hands [text], the link, to the system's share sheet from [context]. */
class ShareAction(val kind: Int, val context: Context, val text: String) : () -> Unit {
    override fun invoke() =
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
}
