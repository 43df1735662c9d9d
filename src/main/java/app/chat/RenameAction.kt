/*
 * A click handler that rewrites three screen states in a fixed order to move from the conversation
 * menu to the rename dialog.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.assistant2.ConversationSummary

/**
 * The conversation menu's "rename": closes the menu, puts the conversation's current title into
 * the draft held in [draftState] and opens the rename dialog through [dialogState].
 */
class RenameAction(
    private val summary: ConversationSummary,
    private val menuState: MutableState<*>,
    private val draftState: MutableState<*>,
    private val dialogState: MutableState<*>,
) : () -> Unit {
    /**
     * The draft is filled before the dialog opens, so the dialog's first frame already shows the
     * current title rather than an earlier draft.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuState as MutableState<Boolean>).value = false
        (draftState as MutableState<String>).value = summary.title
        (dialogState as MutableState<Boolean>).value = true
    }
}
