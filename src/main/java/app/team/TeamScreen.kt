/*
 * Builds the team page from JSON held in Compose state. A keyed effect refetches whenever the
 * change counter moves. The owner's roster composes below only after the manage callback flips a
 * local flag. The roster keeps its own load, failure and draft state, but it shares the busy flag,
 * the counter and the error line with the page.
 */
package app.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.chat.SubscriptionContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ComposeLambda
import app.chat.UsageSection
import app.consent.TeamScreenContent
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.DateFormatter
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.media2.RpcClient
import app.plans.LoadTeamRosterTask
import app.plans.RevokeTeamInvite
import app.plans.loadTeam
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The team page (TeamDestination): the user's team and invitations (GetMyTeam, TeamScreenContent's
 * team mode: figures, leave, accept or decline), and for the owner after "manage" the roster
 * (GetTeamRoster: the pool card, the team card of ComposeLambda with caps, removal and the invite by phone) with
 * the pending invites and their revoke. Every action that succeeds bumps one counter, which loads
 * the team and the roster again; the actions share one busy flag and one error line.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun TeamScreen(rpc: RpcClient, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val mine = remember { mutableStateOf<JSONObject?>(null) }
    val busy = remember { mutableStateOf<Boolean?>(false) }
    // A counter rather than a flag: each success increments it and gives both LaunchedEffects a
    // new key. A second success after the first still triggers a reload.
    val changes = remember { mutableStateOf(0) }
    val error = remember { mutableStateOf<String?>(null) }
    val managing = remember { mutableStateOf(false) }
    // Runs once on first composition. Each change of the counter cancels a load still running and
    // starts a new one.
    LaunchedEffect(changes.value) { loadTeam(rpc, mine) }
    // Null while the first load is pending or when the response has no team object, since
    // optJSONObject returns null rather than throwing.
    val team = mine.value?.optJSONObject("team")
    // A missing array gives length 0 and so an empty list, and a!! is never reached. Otherwise
    // there is one JSONObject per index, e.g. two invitations give a list of two.
    val invitations = mine.value?.optJSONArray("invitations").let { a -> List(a?.length() ?: 0) { a!!.getJSONObject(it) } }
    Column(
        Modifier.fillMaxSize().background(LimaColors.current.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
        Text("تیم من", style = AppTypography.title, color = LimaColors.current.foreground)
        // The team mode hands its fieldErrors slot to the leave and invitation actions as their success counter.
        TeamScreenContent(team, { managing.value = true }, scope, rpc, invitations, busy, changes as MutableState<Set<String>>, error).Content()
        // The roster needs both the manage flag and the loaded team's isOwner; a missing isOwner
        // reads as false and hides it.
        if (managing.value && team?.optBoolean("isOwner") == true) Roster(rpc, busy as MutableState<Boolean>, changes, error)
    }
}

/** The owner's roster: the members' card with the invite, then each pending invite with its revoke. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun Roster(rpc: RpcClient, busy: MutableState<Boolean>, changes: MutableState<Int>, error: MutableState<String?>) {
    val scope = rememberCoroutineScope()
    // Null until the first roster load lands; the early return below keeps every card hidden until
    // then.
    val roster = remember { mutableStateOf<JSONObject?>(null) }
    val loading = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<String?>(null) }
    // The drafts and the editing key live here, outside the cards, so they survive roster reloads
    // for as long as Roster stays composed.
    val capDraft = remember { mutableStateOf("") }
    val capError = remember { mutableStateOf<String?>(null) }
    val editing = remember { mutableStateOf<String?>(null) }
    val inviteDraft = remember { mutableStateOf("") }
    // Keyed on the same counter as the team load, so one successful action refreshes both the team
    // and the roster.
    LaunchedEffect(changes.value) { LoadTeamRosterTask(rpc, loading, roster, failure).load() }
    // A failed load shows its message first. With no earlier roster the return below leaves only
    // that message on screen.
    failure.value?.let { ErrorState(it) }
    // Returning from the composable here skips the cards until a roster exists.
    val current = roster.value ?: return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        UsageSection(current)
        // ComposeLambda's result is called with this Column's scope, so its content lands inside
        // this Column.
        ComposeLambda(current, scope, rpc, busy, capDraft, capError, editing, changes, error, inviteDraft)(this)
        // Each pending invite with its revoke (SubscriptionContent kind 6).
        val invites = current.optJSONArray("invites")
        // invites!! runs only when the length is positive, so a missing array gives an empty list.
        // The resulting lambda is invoked with Unit.
        SubscriptionContent(List(invites?.length() ?: 0) { invites!!.getJSONObject(it) }, scope, rpc, busy, changes, error, 6)(Unit)
    }
}
