/*
 * One action class serves two unrelated buttons. The private constructor stores each public
 * constructor's arguments in first, second and state, and invoke casts them back according to
 * kind. Only kind 3 takes the seats path, and every other kind is treated as the clipboard copy.
 * The kind must therefore match the constructor used, or the casts fail.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Kind 0: the share dialog's «کپی پیوند» (ScreenContentLambda kind 0): puts [link] on [store], the clipboard,
 * and marks [copied]. Kind 3: the team plan card's buy button (PlanCard): hands the seat count and the team
 * name to its onSelect (app.plans.ActionCallback).
 */
class ActionRunnable private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val state: MutableState<*>,
) : () -> Unit {
    constructor(store: ClipboardManager, link: String, copied: MutableState<*>, kind: Int) : this(kind, store, link, copied)

    constructor(onSelect: Function2<*, *, *>, seats: Int?, teamName: MutableState<String>, kind: Int) : this(kind, onSelect, seats, teamName)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 3) {
            // No seat count (the field is not a number) buys for no seats.
            (first as (Int, String) -> Any?)((second as Int?) ?: 0, state.value as String)
            return
        }
        (first as ClipboardManager).setText(AnnotatedString(second as String))
        (state as MutableState<Boolean>).value = true
    }
}
