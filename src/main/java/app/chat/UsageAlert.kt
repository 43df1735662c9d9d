/*
 * Keeps a process-wide set of closed alert keys, with two composables built around it.
 * rememberUsageChip loads the alert into a state, and UsageSection draws it unless its key is in
 * the set. Closing only ever adds keys, so an alert whose key was closed stays hidden for the rest
 * of the run, however often it is loaded again.
 */
package app.chat

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LimaColors
import app.media2.RpcClient

/** The usage windows whose alert was closed, by UsageAlertLoader's key (window and reset time), for the app's run. */
private val closedUsageAlerts = mutableStateOf<Set<String>>(emptySet())

/**
 * The usage chip's state: the most-used window at 80 % or more with the next plan up (UsageAlertLoader), read when
 * the conversation opens and after each reply; null while there is none.
 */
@Composable
internal fun rememberUsageChip(rpc: RpcClient, chat: ChatConversation): MutableState<LabeledOption?> {
    val alert = remember { mutableStateOf<LabeledOption?>(null) }
    // Keyed on the streaming flag, so the effect restarts on each change and loads only when the
    // flag is false. That covers the first composition of an idle conversation and the moment each
    // reply finishes.
    LaunchedEffect(chat.streaming) { if (!chat.streaming) UsageAlertLoader(closedUsageAlerts, alert, rpc).load() }
    return alert
}

/** The usage chip (ChatListContent's first row): the window's share used and the next plan up; closed, it stays closed until its window resets. */
@Composable
internal fun UsageSection(shown: LabeledOption) {
    // Reading the set inside composition makes the chip recompose and disappear as soon as its key
    // is added.
    if (shown.usageKey in closedUsageAlerts.value) return
    val colors = LimaColors.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        val next = shown.nextPlan?.let { "؛ طرح «${it.optString("titleFa")}» سهم بیشتری دارد" }.orEmpty()
        Text("${DateFormatter.formatNumber(shown.percent)}٪ از سهم ${shown.label} مصرف شده$next", Modifier.weight(1f),
            style = AppTypography.bodySmall, color = colors.foreground)
        // += builds a new set, which gives the state a new value to notice.
        TextButton(onClick = { closedUsageAlerts.value += shown.usageKey }) { Text("بستن") }
    }
}
