/*
 * Supplies pieces the support list composes: its lazy loading and footer items, the page title,
 * and a TeamScreenContent wrapper. The wrapper casts three of its untyped states to the element
 * types named in the call and passes every argument through unchanged. The casts are unchecked, so
 * a state holding another type fails only when its value is read.
 */
package app.support

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.consent.TeamScreenContent
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.media2.RpcClient
import app.support.ui.SupportScreens
import app.ui.helpers.Navigator

/** The support list's lazy items (SupportChatContent): the loading row, and the footer shown while a new ticket's draft is kept. */
object SupportListItems {
    /**
     * The loading row is the shared loadingItem value, taken when SupportListItems is first used.
     */
    val loading: @Composable LazyItemScope.() -> Unit = loadingItem
    /**
     * The footer is a muted caption with no state of its own.
     */
    val footer: @Composable LazyItemScope.() -> Unit = {
        Text("پیش‌نویس تیکت تازه‌تان نگه داشته شده است.", style = AppTypography.caption, color = LimaColors.current.mutedForeground)
    }
}

/** The support page's title (the list's header item). */
@Composable
fun SupportScreens.Companion.Header(modifier: Modifier) = Text("پشتیبانی", modifier, style = AppTypography.title, color = LimaColors.current.foreground)

/**
 * TeamScreenContent's error mode as the support list builds it: its states go in the slots TeamMemberPlanAction
 * kind 1 reads them from (the departments, the draft, the tickets, the error, the loading flag).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun TeamScreenContent(payload: Any?, actions: Navigator, session: RpcClient, errorFlag: MutableState<*>, fieldErrors: MutableState<*>, visibility: MutableState<*>, confirmFlag: Any?, passwordText: Any?, mode: Int) =
    TeamScreenContent(payload, actions, session, errorFlag as MutableState<Boolean?>, fieldErrors as MutableState<Set<String>>, visibility as MutableState<String?>, confirmFlag, passwordText, mode)
