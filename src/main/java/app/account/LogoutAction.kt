/*
 * A no-argument callback that closes a menu by writing false into its state, and only then runs
 * logout.
 */
package app.account

import androidx.compose.runtime.MutableState

/** The header menu's «خروج» (ReferralScreenLambda kind 6; kind 9): the menu ([menuState]) closes, then [logout] runs. */
class LogoutAction(private val logout: () -> Unit, private val menuState: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuState as MutableState<Any?>).value = false
        logout()
    }
}
