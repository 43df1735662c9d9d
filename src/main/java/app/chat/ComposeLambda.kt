/*
 * Draws one of four Compose column bodies from a single class that carries no behaviour of its own
 * beyond layout. Each constructor fixes kind and stores its ten arguments in the same ten generic
 * slots, with a different meaning per kind. invoke then casts those slots back by kind and builds
 * chips, buttons and text from them. Every click handler is an action object built inside remember
 * from the slots, so the MutableState objects are shared between this content and those actions.
 * Constructor and branch must agree on which slot holds which type, or invoke throws
 * ClassCastException.
 */
package app.chat

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auth.StateSetter as OpenDialogAction
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.account.ProfileFieldContent as FieldContent
import app.components.MenuCallbackAction
import app.assistant2.ConversationSummary
import app.media.StateUpdateAction as ResetAction
import app.content.AppIcons as LimaIcons
import app.assistant.UserInfoUpdater as MemberEditAction
import kotlinx.coroutines.CoroutineScope as Navigator
import androidx.compose.ui.platform.ClipboardManager as Clipboard
import app.media2.RpcClient
import app.team.MemberAction
import app.plans.ContactInfoContent as MemberContent
import app.chat.ItemActionTask as ArtifactAction
import app.chat.ActionRunner2 as CopyAction
import app.chat.SessionAction as LaunchAction
import app.chat.SettingsActionTask as SaveCapAction
import app.lima.theme.DateFormatter as LimaFormat
import app.lima.theme.AppTypography as LimaType
import app.lima.theme.LocalLimaColors
import app.support.Ticket
import app.tickets.TicketAction
import app.support.TicketThread as TicketDetails
import app.support.TicketStatus
import app.lima.theme.MenuItem as AuthButton
import app.lima.theme.AppButton as LimaButton
import app.lima.theme.AppChip as LimaChip
import app.lima.theme.LtrContent
import app.lima.theme.CodeText as CodeBlock
import app.lima.theme.AppDivider as SectionDivider
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Column content shared by the artifact dialog (kind 0), the team member card (kind 1),
 * the ticket menu (kind 2) and the conversation menu (kind 3). The meaning of each
 * captured value depends on [kind].
 */
class ComposeLambda {

    /**
     * Chooses the branch in invoke: 0, 1 and 2 have their own branches and every other value falls
     * to the conversation menu. Only the constructors set it, so it never changes for an instance.
     */
    val kind: Int
    /**
     * Main object per kind: artifact JSON, team JSON, ticket id string or ConversationSummary.
     * invoke casts it back to the type its constructor stored.
     */
    val subject: Any?
    val client: Any?
    val primaryState: MutableState<*>
    /**
     * Selected artifact id in kind 0 and cap draft in kind 1. In kinds 2 and 3 it is the menu
     * state, which is handed to every menu action.
     */
    val secondaryState: MutableState<*>
    /**
     * Third state slot: passed to the artifact actions in kind 0, read as the nullable cap error
     * text in kind 1, and passed on unread in kinds 2 and 3.
     */
    val tertiaryState: MutableState<*>
    /**
     * In kind 1 it holds the id of the member whose cap editor is open, and it is compared with
     * each member's userId.
     */
    val quaternaryState: MutableState<*>
    /**
     * Version JSON in kind 0, navigator in kind 1, ticket details in kind 2, pin toggle callback
     * in kind 3.
     */
    val context: Any?
    val handle: Any?
    val auxiliary: Any?
    val supplement: Any?

    // Ticket menu
    constructor(
        details: TicketDetails,
        primaryState: MutableState<*>,
        menuState: MutableState<*>,
        tertiaryState: MutableState<*>,
        quaternaryState: MutableState<*>,
        auxiliaryState: MutableState<*>,
        closeDialogState: MutableState<*>,
        ticketId: String,
        scope: CoroutineScope,
        rpc: RpcClient
    ) {
        // handle and client keep the coroutine scope and RpcClient; TicketMenuContent reads them
        // back from these same slots.
        kind = 2
        handle = scope
        this.primaryState = primaryState
        client = rpc
        subject = ticketId
        context = details
        secondaryState = menuState
        this.tertiaryState = tertiaryState
        this.quaternaryState = quaternaryState
        auxiliary = auxiliaryState
        // The close dialog state sits in supplement; only the close button's action receives it.
        supplement = closeDialogState
    }

    // Conversation menu
    constructor(
        summary: ConversationSummary,
        onTogglePin: () -> Unit,
        primaryState: MutableState<*>,
        onExport: () -> Unit,
        menuState: MutableState<*>,
        tertiaryState: MutableState<*>,
        moveDialogState: MutableState<*>,
        shareDialogState: MutableState<*>,
        lockDialogState: MutableState<*>,
        deleteDialogState: MutableState<*>
    ) {
        // context and handle hold plain callbacks here, so the kind 3 branch casts them to () ->
        // Unit.
        kind = 3
        subject = summary
        context = onTogglePin
        this.primaryState = primaryState
        handle = onExport
        secondaryState = menuState
        this.tertiaryState = tertiaryState
        quaternaryState = moveDialogState
        auxiliary = shareDialogState
        // client holds a MutableState here rather than an RpcClient; the conversation branch casts
        // it that way for the lock action.
        client = lockDialogState
        supplement = deleteDialogState
    }

    // Artifact dialog
    constructor(
        artifact: JSONObject,
        version: JSONObject,
        artifacts: MutableState<*>,
        scope: CoroutineScope,
        chat: ChatSession,
        rpc: RpcClient,
        selectedId: MutableState<*>,
        tertiaryState: MutableState<*>,
        quaternaryState: MutableState<*>,
        clipboard: Clipboard
    ) {
        // subject and context keep the artifact and the shown version; primaryState holds the
        // whole artifact list that drives the chip row.
        kind = 0
        subject = artifact
        context = version
        primaryState = artifacts
        handle = scope
        auxiliary = chat
        client = rpc
        secondaryState = selectedId
        this.tertiaryState = tertiaryState
        this.quaternaryState = quaternaryState
        // supplement keeps the clipboard for the copy button.
        supplement = clipboard
    }

    // Team member card
    constructor(
        team: JSONObject,
        navigator: Navigator,
        rpc: RpcClient,
        busy: MutableState<*>,
        capDraft: MutableState<*>,
        capError: MutableState<*>,
        editingUserId: MutableState<*>,
        extraState: MutableState<*>,
        otherState: MutableState<*>,
        inviteDraft: MutableState<*>
    ) {
        // Unlike the other constructors, context holds the navigator and handle holds a
        // MutableState.
        kind = 1
        subject = team
        context = navigator
        client = rpc
        primaryState = busy
        secondaryState = capDraft
        tertiaryState = capError
        quaternaryState = editingUserId
        handle = extraState
        auxiliary = otherState
        supplement = inviteDraft
    }

    /**
     * Silences warnings for casts to MutableState<Any?> and List<JSONObject>, which are unchecked
     * at runtime. A list element that is not a JSONObject fails only when the loop reads it.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (kind) {
            0 -> {
                val rpc = client as RpcClient
                val chat = auxiliary as ChatSession
                // The chip row appears only with two or more artifacts; with zero or one it is
                // skipped and the content starts at the title.
                if ((primaryState.value as List<*>).size > 1) {
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Each iteration calls remember, so chips are remembered by position; the
                        // item key rebuilds a chip's action when its JSON changes.
                        for (item in primaryState.value as List<JSONObject>) {
                            var title = item.optString("title")
                            if (title.isBlank()) {
                                // Blank titles, including a missing key, since optString gives an
                                // empty string then, fall back to a fixed label so the chip is
                                // never empty.
                                title = "\u0628\u062f\u0648\u0646 \u0639\u0646\u0648\u0627\u0646"
                            }
                            // optString never returns null, so a null selected id matches no chip
                            // and none is highlighted.
                            val selected = item.optString("id") == secondaryState.value as String?
                            val coroutineScope = handle as CoroutineScope
                            // The state slots are not keys because they are fixed fields of this
                            // instance; only the scope, chat, rpc and item can vary between calls.
                            val onClick = remember(coroutineScope, chat, rpc, item) {
                                ArtifactAction(item, rpc, chat, secondaryState as MutableState<Any?>, tertiaryState as MutableState<Any?>, coroutineScope, quaternaryState as MutableState<Any?>)
                            }
                            LimaChip(text = title, selected = selected, onClick = onClick)
                        }
                    }
                }
                val artifact = subject as JSONObject
                Text(text = artifact.optString("title"), style = LimaType.title)
                val version = context as JSONObject
                // The caption shows the version through formatGrouped after reading it with
                // optLong, while the button checks below read it with optInt.
                Text(
                    text = "\u0646\u0633\u062e\u0647\u0654 ".plus(LimaFormat.formatGrouped(version.optLong("version"))),
                    color = LocalLimaColors.current.muted,
                    style = LimaType.caption,
                )
                // Content scrolls inside a box capped at 420dp, so long versions do not push the
                // buttons off screen.
                Column(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
                ) {
                    // Only the exact kind string selects CodeBlock; any other or missing kind
                    // renders as body text.
                    if (artifact.optString("kind") == "ARTIFACT_KIND_CODE") {
                        CodeBlock(version.optString("content"))
                    } else {
                        Text(text = version.optString("content"), style = LimaType.body)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                ) {
                    // Enabled only above version 1. A missing version reads as 0 through optInt
                    // and disables it.
                    val hasPrevious = version.optInt("version") > 1
                    val coroutineScope = handle as CoroutineScope
                    val onPrevious = remember(coroutineScope, chat, rpc, version) {
                        // This and the next-version action are built with the same arguments and
                        // differ only in their trailing integer.
                        ArtifactAction(version, secondaryState as MutableState<Any?>, rpc, chat, tertiaryState as MutableState<Any?>, coroutineScope, quaternaryState as MutableState<Any?>, 1)
                    }
                    LimaButton(
                        onClick = onPrevious,
                        text = "\u0646\u0633\u062e\u0647\u0654 \u0642\u0628\u0644\u06cc",
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Sm,
                        enabled = hasPrevious,
                    )
                    // Example: version 2 with currentVersion 3 enables it; version 3 of 3 disables
                    // it. A missing version reads as 0, so with currentVersion 3 it stays enabled.
                    val hasNext = version.optInt("version") < artifact.optInt("currentVersion")
                    val onNext = remember(coroutineScope, chat, rpc, version) {
                        ArtifactAction(version, secondaryState as MutableState<Any?>, rpc, chat, tertiaryState as MutableState<Any?>, coroutineScope, quaternaryState as MutableState<Any?>, 2)
                    }
                    LimaButton(
                        onClick = onNext,
                        text = "\u0646\u0633\u062e\u0647\u0654 \u0628\u0639\u062f\u06cc",
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Sm,
                        enabled = hasNext,
                    )
                    val clipboard = supplement as Clipboard
                    // onCopy is invoked inside a fresh lambda, so LimaButton receives a plain ()
                    // -> Unit.
                    val onCopy = remember(clipboard, version) { CopyAction(clipboard, 2, version) }
                    LimaButton(
                        onClick = { onCopy() },
                        text = "\u06a9\u067e\u06cc",
                        size = ButtonSize.Sm,
                    )
                }
            }

            1 -> {
                // Copies the members array into a list; without a members key the result is null
                // and no member rows are drawn.
                val membersArray = (subject as JSONObject).optJSONArray("members")
                val members = if (membersArray != null) {
                    val length = membersArray.length()
                    val list = ArrayList<JSONObject>(length)
                    for (index in 0 until length) {
                        list.add(membersArray.getJSONObject(index))
                    }
                    list
                } else {
                    null
                }
                // Slots are cast once here for the whole loop; busy stays a MutableState so reads
                // below follow its current value on each recomposition.
                val busy = primaryState
                val navigator = context as Navigator
                val rpc = client as RpcClient
                val extraState = handle as MutableState<*>
                val otherState = auxiliary as MutableState<*>
                (members ?: emptyList()).forEachIndexed { index, member ->
                    if (index > 0) {
                        // A divider goes between rows, never above the first one.
                        SectionDivider()
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // LtrContent wraps the member identity so it keeps left-to-right
                                // layout inside the surrounding text direction.
                                LtrContent { MemberContent(member, 0)() }
                                // An owner gets an extra caption and, further down, no remove
                                // button.
                                if (member.optBoolean("isOwner")) {
                                    Text(
                                        text = "\u0645\u062f\u06cc\u0631",
                                        color = LocalLimaColors.current.muted,
                                        style = LimaType.caption,
                                    )
                                }
                            }
                            // usedMicro reads as 0 when absent. The cap part uses has, so a member
                            // without monthlyCapMicro shows the fixed fallback text instead of a
                            // formatted 0.
                            val usage = StringBuilder()
                                .append("\u0645\u0635\u0631\u0641 \u0627\u06cc\u0646 \u0645\u0627\u0647: " + LimaFormat.formatSignedDecimal(member.optLong("usedMicro")))
                                .append(" \u00b7 \u0633\u0642\u0641 \u0645\u0627\u0647\u0627\u0646\u0647: ")
                                .append(
                                    if (member.has("monthlyCapMicro")) {
                                        LimaFormat.formatSignedDecimal(member.optLong("monthlyCapMicro"))
                                    } else {
                                        "\u0628\u062f\u0648\u0646 \u0633\u0642\u0641"
                                    },
                                )
                                .toString()
                            Text(
                                text = usage,
                                color = LocalLimaColors.current.muted,
                                style = LimaType.caption,
                            )
                        }
                        // Keyed only on member; the state slots it captures are fixed fields.
                        val onEditCap = remember(member) {
                            MemberEditAction(member, secondaryState, tertiaryState, quaternaryState, 1)
                        }
                        // Disabled whenever busy is true, so no edit starts while another request
                        // holds the flag.
                        LimaButton(
                            onClick = onEditCap,
                            text = "\u062a\u063a\u06cc\u06cc\u0631 \u0633\u0642\u0641",
                            variant = ButtonVariant.Outline,
                            size = ButtonSize.Sm,
                            enabled = !(busy.value as Boolean),
                        )
                        // The remove action and its button exist only for members whose isOwner
                        // flag is false or missing.
                        if (!member.optBoolean("isOwner")) {
                            val onRemove = remember(navigator, rpc, member) {
                                MemberAction(navigator, busy, rpc, member, extraState, otherState, 2)
                            }
                            LimaButton(
                                onClick = onRemove,
                                text = "\u062d\u0630\u0641",
                                variant = ButtonVariant.Destructive,
                                size = ButtonSize.Sm,
                                enabled = !(busy.value as Boolean),
                            )
                        }
                    }
                    // The inline editor opens under the member whose userId equals the editing id.
                    // With one shared state, at most one editor is open, and a null id opens none.
                    if (quaternaryState.value as String? == member.optString("userId")) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Text(
                                text = "\u0633\u0642\u0641 \u0628\u0647 \u0627\u0639\u062a\u0628\u0627\u0631\u061b \u062e\u0627\u0644\u06cc \u06cc\u0639\u0646\u06cc \u0628\u062f\u0648\u0646 \u0633\u0642\u0641",
                                style = LimaType.caption,
                            )
                            // The cap field is bound to the cap draft and receives busy as its
                            // second state.
                            LtrContent { FieldContent(secondaryState as MutableState<Any?>, busy as MutableState<Any?>, 3)() }
                            // The error line appears only while the error state holds a non-null
                            // string.
                            val error = tertiaryState.value as String?
                            if (error != null) {
                                Text(
                                    text = error,
                                    color = LocalLimaColors.current.error,
                                    style = LimaType.caption,
                                )
                            }
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // enabled and loading are read from the same busy flag, so save is
                                // never clickable while it shows loading.
                                val enabled = !(busy.value as Boolean)
                                val loading = busy.value as Boolean
                                val onSave = remember(navigator, member, rpc) {
                                    SaveCapAction(navigator, secondaryState, tertiaryState, busy, member, rpc, quaternaryState, extraState)
                                }
                                LimaButton(
                                    onClick = onSave,
                                    text = "\u0630\u062e\u06cc\u0631\u0647",
                                    size = ButtonSize.Sm,
                                    enabled = enabled,
                                    loading = loading,
                                )
                                // Built once with no keys. The cancel button has no enabled
                                // argument, so it can be pressed even while busy.
                                val onCancel = remember { ResetAction(quaternaryState, 5) }
                                LimaButton(
                                    onClick = { onCancel() },
                                    text = "\u0627\u0646\u0635\u0631\u0627\u0641",
                                    variant = ButtonVariant.Outline,
                                    size = ButtonSize.Sm,
                                )
                            }
                        }
                    }
                }
                // The invite row is drawn after the member list, so it also appears when there are
                // no members.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    val inviteDraft = supplement as MutableState<*>
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(
                            text = "\u062f\u0639\u0648\u062a \u0639\u0636\u0648 \u062a\u0627\u0632\u0647",
                            style = LimaType.heading,
                        )
                        LtrContent { FieldContent(inviteDraft as MutableState<Any?>, busy as MutableState<Any?>, 4)() }
                    }
                    // Requires busy false and a non-blank draft; the draft must hold a non-null
                    // String or the cast throws.
                    val enabled = !(busy.value as Boolean) && !(inviteDraft.value as String).isBlank()
                    val loading = busy.value as Boolean
                    // Keyed on navigator and rpc only; busy, the draft and the two extra states
                    // are fixed slots.
                    val onInvite = remember(navigator, rpc) {
                        LaunchAction(busy as MutableState<Any?>, inviteDraft as MutableState<Any?>, extraState as MutableState<Any?>, otherState as MutableState<Any?>, navigator, rpc)
                    }
                    LimaButton(
                        onClick = onInvite,
                        text = "\u062f\u0639\u0648\u062a",
                        size = ButtonSize.Lg,
                        enabled = enabled,
                        loading = loading,
                    )
                }
            }

            // The ticket menu lives in its own method so its remember calls stay grouped.
            2 -> TicketMenuContent()

            else -> {
                // Reached for any kind other than 0, 1 and 2; only the conversation constructor
                // produces such a value, namely 3.
                val summary = subject as ConversationSummary
                // Both the label and the icon below follow summary.pinned, so the item always
                // offers the opposite of the current pin state.
                val pinLabel = if (summary.pinned) {
                    "\u0628\u0631\u062f\u0627\u0634\u062a\u0646 \u0633\u0646\u062c\u0627\u0642"
                } else {
                    "\u0633\u0646\u062c\u0627\u0642 \u06a9\u0631\u062f\u0646"
                }
                val onTogglePin = context as () -> Unit
                // The raw callback is wrapped together with the menu state; the export item does
                // the same further down.
                val onPinClick = remember(onTogglePin) { MenuCallbackAction(onTogglePin, secondaryState, 7) }
                AuthButton(
                    text = pinLabel,
                    onClick = onPinClick,
                    icon = if (summary.pinned) LimaIcons.unpin else LimaIcons.pin,
                )
                val onRename = remember(primaryState, summary) {
                    RenameAction(summary, secondaryState, primaryState, tertiaryState)
                }
                AuthButton(
                    text = "\u062a\u063a\u06cc\u06cc\u0631 \u0646\u0627\u0645",
                    onClick = onRename,
                    icon = LimaIcons.edit,
                )
                // No keys: the captured dialog states are fixed fields, so one action instance
                // serves every recomposition.
                val onMove = remember { OpenDialogAction(secondaryState, quaternaryState, 7) }
                AuthButton(
                    text = "\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u067e\u0631\u0648\u0698\u0647",
                    onClick = onMove,
                    icon = LimaIcons.folder,
                )
                val locked = summary.locked
                // The share item is left out entirely for locked conversations, not just disabled.
                if (!locked) {
                    val onShare = remember { OpenDialogAction(secondaryState, auxiliary as MutableState<*>, 8) }
                    AuthButton(
                        text = "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc",
                        onClick = onShare,
                        icon = LimaIcons.share,
                    )
                }
                val onExport = handle as () -> Unit
                val onExportClick = remember(onExport) { MenuCallbackAction(onExport, secondaryState, 8) }
                AuthButton(
                    text = "\u0630\u062e\u06cc\u0631\u0647 \u0628\u0647\u200c\u0635\u0648\u0631\u062a \u0641\u0627\u06cc\u0644",
                    onClick = onExportClick,
                    icon = LimaIcons.download,
                )
                // Only this label changes with locked; the lock action and its icon are the same
                // in both cases.
                val lockLabel = if (locked) {
                    "\u062a\u063a\u06cc\u06cc\u0631 \u06cc\u0627 \u0628\u0631\u062f\u0627\u0634\u062a\u0646 \u0631\u0645\u0632"
                } else {
                    "\u0642\u0641\u0644 \u0628\u0627 \u0631\u0645\u0632"
                }
                // Valid only for kind 3, where client was filled with the lock dialog state.
                val onLock = remember { OpenDialogAction(secondaryState, client as MutableState<*>, 9) }
                AuthButton(
                    text = lockLabel,
                    onClick = onLock,
                    icon = LimaIcons.lock,
                )
                // The delete item is the only one in this menu marked danger.
                val onDelete = remember { OpenDialogAction(secondaryState, supplement as MutableState<*>, 10) }
                AuthButton(
                    text = "\u062d\u0630\u0641",
                    onClick = onDelete,
                    icon = LimaIcons.delete,
                    danger = true,
                )
            }
        }
    }

    /**
     * Builds the ticket menu. The refresh item is always shown, the reopen item depends on
     * canReopen, and the close item depends on status. The last two are decided independently, so
     * both, one or neither may appear.
     */
    @Composable
    private fun TicketMenuContent() {
        val coroutineScope = handle as CoroutineScope
        val rpc = client as RpcClient
        val ticketId = subject as String
        // Keyed on scope, primaryState, rpc and ticket id, so a new ticket id yields a fresh
        // refresh action.
        val onRefresh = remember(coroutineScope, primaryState, rpc, ticketId) {
            LaunchAction(coroutineScope, secondaryState as MutableState<Any?>, rpc, ticketId, primaryState as MutableState<Any?>, tertiaryState as MutableState<Any?>)
        }
        AuthButton(
            text = "\u0628\u0627\u0632\u062e\u0648\u0627\u0646\u06cc",
            onClick = onRefresh,
            icon = LimaIcons.refresh,
        )
        val details = context as TicketDetails
        // Reopen appears only when the ticket's own canReopen check returns true.
        if (details.ticket.canReopen()) {
            val onReopen = remember(coroutineScope, rpc, ticketId, primaryState) {
                // Receives every state slot except supplement, plus the scope, rpc and ticket id,
                // with a trailing integer of 1.
                TicketAction(
                    secondaryState,
                    coroutineScope,
                    quaternaryState,
                    auxiliary as MutableState<*>,
                    rpc,
                    ticketId,
                    primaryState,
                    tertiaryState,
                    1,
                )
            }
            AuthButton(
                text = "\u0628\u0627\u0632\u06af\u0634\u0627\u06cc\u06cc \u062a\u06cc\u06a9\u062a",
                onClick = onReopen,
                icon = LimaIcons.reopen,
            )
        }
        // Close appears for every status except CLOSED, and it only opens the close dialog through
        // the supplement state.
        if (details.ticket.status != TicketStatus.CLOSED) {
            val onClose = remember { OpenDialogAction(secondaryState, supplement as MutableState<*>, 5) }
            AuthButton(
                text = "\u0628\u0633\u062a\u0646 \u062a\u06cc\u06a9\u062a",
                onClick = onClose,
                icon = LimaIcons.lock,
                danger = true,
            )
        }
    }
}
