package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/** Kind 0: the share dialog's «کپی پیوند» (ScreenContentLambda kind 0): puts [link] on [store], the clipboard, and marks [copied]. */
class ActionRunnable(val store: ClipboardManager, val link: String, val copied: MutableState<*>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        store.setText(AnnotatedString(link))
        (copied as MutableState<Boolean>).value = true
    }
}
