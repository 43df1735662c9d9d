/*
 * A menu entry's click handler as an object, implementing () -> Unit so it can stand in for a
 * plain lambda.
 */
package app.components

import androidx.compose.runtime.MutableState

/**
 * A menu item's click: closes the menu held in [menuState], then runs [callback]. [kind] only
 * tells the call sites apart (7 pin, 8 export in the conversation menu); every kind does the same.
 */
class MenuCallbackAction(
    private val callback: () -> Unit,
    private val menuState: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuState as MutableState<Boolean>).value = false
        callback()
    }
}
