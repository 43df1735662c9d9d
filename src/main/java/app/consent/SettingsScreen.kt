/*
 * Builds the settings page. One pending set of keys and one map of error texts are shared by every
 * section, and all changes go through `run` under the section's key. On first composition one
 * effect starts five loads into Any?-typed holders. Each section casts its holder back to the
 * shape it expects and keeps its own dialog and draft state in remember. Confirm dialogs receive
 * the very holder that opened them, so confirming can close them. The API keys section is
 * separate: it keeps its own states and coroutine scope and reloads whenever a counter changes.
 */
package app.consent

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.addMemory
import app.chat.setPassword
import app.chat.settingsLoader
import app.lima.theme.AppCard
import app.lima.theme.AppChip
import app.lima.theme.AppTextField
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.AppDialog
import app.lima.theme.ErrorText
import app.lima.theme.LimaButton
import app.lima.theme.LimaColors
import app.media2.RpcClient
import com.bumptech.glide.d_2
import kotlinx.coroutines.launch
import org.json.JSONObject
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

/** A suspend block that the settings run once (SetPreferenceAction and the like). */
interface SuspendAction : suspend () -> Unit {
    /**
     * Being both an interface and a suspend function type, an implementation can be passed
     * wherever a plain `suspend () -> Unit` is expected and called like a function.
     */
    override suspend operator fun invoke()
}

/** The ad-personalisation flag of a Get/SetAdPreferences reply, null when it has none. */
fun JSONObject.toPreferenceState(): Boolean? = optJSONObject("preferences")?.let { if (it.has("personalized")) it.optBoolean("personalized") else null }

/** The theme setting under the name the settings code gives it. */
typealias ThemeMode = Theme

/** The keyboard-layout fix setting, stored by name as `layout_fix_mode` (SUGGEST when unset). */
enum class LayoutFixMode { SUGGEST, AUTO, OFF }

/** The root's theme state (billing ScreenLambda case 2), so that a theme chosen in the settings applies at once. */
val LocalThemeState = staticCompositionLocalOf<MutableState<Theme>?> { null }

/**
 * The settings screen (SettingsDestination): theme, memories, the account password, active sessions,
 * API keys, SMS and ad preferences. Each section loads through settingsLoader or its own loader, and
 * each change runs through d_2.A, which keeps its error under the section's key.
 */
@Composable
fun SettingsScreen(rpc: RpcClient, onBack: () -> Unit) {
    val colors = LimaColors.current
    val scope = rememberCoroutineScope()
    // Error texts are keyed by section: "memory", "sessions", "sms", "ads" and "password". A
    // section shows only its own entry.
    val errors = remember { mutableStateMapOf<String, String>() }
    // A key stays in this set while its section's work runs, and sections test membership to show
    // their loading state.
    val pending = remember { mutableStateOf<Set<String>>(emptySet()) }
    // Shorthand so that every section runs its work with the page's shared errors, scope and
    // pending set, passing only its key and block.
    val run = { key: String, action: suspend () -> Unit -> d_2.A(errors, scope, pending, key, action) }
    // These holders are Any? because settingsLoader writes a different shape per tab. Memories is
    // read back as JSONObject, sessions as List<JSONObject> and hasPassword as Boolean.
    val memories = remember { mutableStateOf<Any?>(null) }
    val sessions = remember { mutableStateOf<Any?>(null) }
    val sms = remember { mutableStateOf<Any?>(null) }
    val ads = remember { mutableStateOf<Any?>(null) }
    val hasPassword = remember { mutableStateOf<Any?>(null) }
    // The tab numbers are settingsLoader's: 2 memories, 3 sessions, 4 SMS, 5 ads, 6 password.
    fun load(key: String, tab: Int, state: MutableState<Any?>) = run(key) { settingsLoader(tab, rpc, state) }
    // Keyed on rpc, so the five loads run once on entry and again only if a different client is
    // passed. Each load has its own key, so one failure leaves the others' results and spinners
    // alone.
    LaunchedEffect(rpc) {
        load("memory", 2, memories); load("sessions", 3, sessions); load("sms", 4, sms); load("ads", 5, ads); load("password", 6, hasPassword)
    }
    // The scroll comes before the padding, so the 16 dp inset scrolls with the content instead of
    // framing a fixed viewport.
    Column(Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") }
            Text("تنظیمات", style = AppTypography.title, color = colors.foreground)
        }
        Section("پوسته") { ThemeSection() }
        Section("حافظه") { MemorySection(rpc, memories, sessions, errors, pending, scope, run) }
        Section("رمز عبور") { PasswordSection(rpc, hasPassword, errors, run) }
        Section("نشست‌های فعال") { SessionsSection(rpc, sessions, memories, errors, pending, scope) }
        Section("کلیدهای API") { ApiKeysSection(rpc) }
        // The SMS and ad cards are the first commit's PreferenceCardContent (variants 0 and 1).
        Section("پیامک") { PreferenceCardContent(0, sms, pending, errors, scope, rpc)(this) }
        Section("تبلیغات") { PreferenceCardContent(1, ads, pending, errors, scope, rpc)(this) }
    }
}

/**
 * This cast is unchecked, so a holder with the wrong contents fails only where its value is later
 * read as a JSONObject.
 */
@Suppress("UNCHECKED_CAST")
private fun MutableState<Any?>.asJson() = this as MutableState<JSONObject?>

@Composable
private fun Section(title: String, content: @Composable ColumnScope.() -> Unit) = AppCard(Modifier.fillMaxWidth()) {
    // The title is drawn first, then the section's body, both inside the same card column.
    Text(title, style = AppTypography.heading, color = LimaColors.current.foreground)
    content()
}

/** System, light or dark: SettingsPreferenceListener stores the name in lima_preferences and sets the root's theme state. */
@Composable
private fun ThemeSection() {
    val context = LocalContext.current
    // Without a root theme state in the composition, a local one starting at SYSTEM is used, so
    // the chips still highlight the choice.
    val state = LocalThemeState.current ?: remember { mutableStateOf(Theme.SYSTEM) }
    // remember(state) builds the listener again only when the theme holder changes, not on every
    // recomposition.
    @Suppress("UNCHECKED_CAST")
    val pick = remember(state) { SettingsPreferenceListener(context.getSharedPreferences("lima_preferences", Context.MODE_PRIVATE), state as MutableState<Any?>, 1) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chips always appear in this order, and the one equal to the current state is marked
        // selected.
        listOf(Theme.SYSTEM to "سیستم", Theme.LIGHT to "روشن", Theme.DARK to "تیره").forEach { (mode, label) ->
            AppChip(label, state.value == mode) { pick(mode) }
        }
    }
}

@Composable
private fun ColumnScope.MemorySection(
    rpc: RpcClient,
    memories: MutableState<Any?>,
    sessions: MutableState<Any?>,
    errors: SnapshotStateMap<String, String>,
    pending: MutableState<Set<String>>,
    scope: CoroutineScope,
    run: (String, suspend () -> Unit) -> Unit,
) {
    // text is the draft of a new memory and is handed to addMemory. editText is the edit field's
    // text, separate from the draft.
    val text = remember { mutableStateOf("") }
    val editText = remember { mutableStateOf("") }
    // editing, deleting and clearing each drive one piece of UI: null hides it, and a value shows
    // the editor or the matching confirmation.
    val editing = remember { mutableStateOf<JSONObject?>(null) }
    val deleting = remember { mutableStateOf<JSONObject?>(null) }
    val clearing = remember { mutableStateOf<Boolean?>(null) }
    // The card's loading flag is "memory" in the pending set, so it spins during the initial load,
    // a reload, an add or a save.
    MemorySectionCard(
        memories.value as JSONObject?, "memory" in pending.value, errors["memory"],
        onToggle = { run("memory") { settingsLoader(2, rpc, memories) } },
        onClearAll = { clearing.value = true },
        onSwitchChange = SetMemoryFlagLambda(0, memories, pending.asAny(), errors, scope, rpc),
        onAdd = { content -> run("memory") { addMemory(rpc, content, memories.asJson(), text) } },
        textState = text, onDelete = { deleting.value = it }, editText = editText, editing = editing,
    )
    // The editor appears below the card only while a memory is selected for editing.
    editing.value?.let { memory ->
        AppTextField(editText.value, { editText.value = it }, placeholder = "نکته", maxLines = 3)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Clearing editing first closes the editor at once, before the save runs. Save stays
            // disabled while the text is blank or only spaces.
            LimaButton({ editing.value = null; SaveApiKeyLambda(rpc, memories, errors, scope, pending.asAny())(memory.optString("id"), editText.value) }, "ذخیره", enabled = editText.value.isNotBlank())
            LimaButton({ editing.value = null }, "انصراف", kind = ButtonVariant.Ghost)
        }
    }
    // The delete and clear confirmations are the first commit's MemoryDeleteDialog.
    deleting.value?.let { memory ->
        AppDialog({ deleting.value = null }) { MemoryDeleteDialog(deleting.asAny(), pending.asAny(), sessions.asAny(), memories.asAny(), errors, memory.optString("id"), scope, rpc, false, false)(this) }
    }
    // Clearing all memories reuses the delete dialog with an empty id and the memory-mode flag
    // set. The dialog gets clearing as its visible state, so confirming closes it.
    if (clearing.value == true) {
        AppDialog({ clearing.value = null }) { MemoryDeleteDialog(clearing.asAny(), pending.asAny(), sessions.asAny(), memories.asAny(), errors, "", scope, rpc, false, true)(this) }
    }
}

/** A state under the type MemoryDeleteDialog and SetMemoryFlagLambda declare for it (their holders are read by their own casts). */
@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<*>.asAny() = this as MutableState<T>

/** Set a password (8 to 128 characters), or change it with the current one (setPassword). */
@Composable
private fun ColumnScope.PasswordSection(rpc: RpcClient, hasPassword: MutableState<Any?>, errors: Map<String, String>, run: (String, suspend () -> Unit) -> Unit) {
    // Until the password load has set a value, the section returns before drawing anything.
    val has = hasPassword.value as Boolean? ?: return
    val current = remember { mutableStateOf("") }
    val next = remember { mutableStateOf("") }
    val saved = remember { mutableStateOf(false) }
    // The current-password field appears only when the account already has a password, because
    // only a change needs it.
    if (has) AppTextField(current.value, { current.value = it }, placeholder = "رمز فعلی")
    // Typing a new password hides the earlier "saved" note.
    AppTextField(next.value, { next.value = it; saved.value = false }, placeholder = "رمز تازه (۸ تا ۱۲۸ نویسه)")
    // The length check is inclusive: 7 characters keeps the button off and 8 or 128 enables it. A
    // change also needs the current password to be non-empty.
    @Suppress("UNCHECKED_CAST")
    LimaButton({ run("password") { setPassword(rpc, current, next, hasPassword as MutableState<Boolean>, saved) } }, if (has) "تغییر رمز" else "تعیین رمز",
        enabled = next.value.length in 8..128 && (!has || current.value.isNotEmpty()))
    // The note shows after setPassword sets the saved holder it was given.
    if (saved.value) Text("رمز ذخیره شد", style = AppTypography.bodySmall, color = LimaColors.current.mutedForeground)
    errors["password"]?.let { ErrorText(it) }
}

/** The account's sessions: this device is marked, any other can be ended after MemoryDeleteDialog's confirmation (MemoryDeleteAction drops its row). */
@Composable
private fun ColumnScope.SessionsSection(rpc: RpcClient, sessions: MutableState<Any?>, memories: MutableState<Any?>, errors: SnapshotStateMap<String, String>, pending: MutableState<Set<String>>, scope: CoroutineScope) {
    // Holds the session awaiting confirmation to end, and null hides the dialog.
    val ending = remember { mutableStateOf<JSONObject?>(null) }
    @Suppress("UNCHECKED_CAST")
    (sessions.value as List<JSONObject>?)?.forEach { session ->
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Long user-agent strings are cut to 80 characters, and the weight gives the text
            // whatever width the marker or button leaves.
            Text(session.optString("userAgent").take(80), Modifier.weight(1f), style = AppTypography.body)
            // The current device's row gets a label instead of an end button, so this session
            // cannot be ended from here.
            if (session.optBoolean("current")) Text("این دستگاه", style = AppTypography.bodySmall)
            else LimaButton({ ending.value = session }, "خاتمه دادن نشست", kind = ButtonVariant.Outline)
        }
    }
    // The same confirm dialog as for memories, with the session flag set, so confirming ends this
    // session id under the "sessions" key.
    ending.value?.let { session ->
        AppDialog({ ending.value = null }) { MemoryDeleteDialog(ending.asAny(), pending.asAny(), sessions.asAny(), memories.asAny(), errors, session.optString("id"), scope, rpc, true, false)(this) }
    }
    // Errors from ending a session and from the sessions load share this key and show here.
    errors["sessions"]?.let { ErrorText(it) }
}

/** API keys: the list, a new key whose secret shows once until closed, and revoke; a change bumps the count, which reloads the list. */
@Composable
private fun ColumnScope.ApiKeysSection(rpc: RpcClient) {
    // These holders are Any? so they can be handed to the list, create and revoke coroutines. A
    // limit of 0 hides the create form until the list load reports one.
    val loading = remember { mutableStateOf<Any?>(false) }
    val keys = remember { mutableStateOf<Any?>(emptyList<JSONObject>()) }
    val allowed = remember { mutableStateOf<Any?>(false) }
    val maxKeys = remember { mutableStateOf<Any?>(0) }
    val error = remember { mutableStateOf<Any?>(null) }
    val name = remember { mutableStateOf<Any?>("") }
    val secret = remember { mutableStateOf<Any?>(null) }
    val revealed = remember { mutableStateOf<Any?>(false) }
    val count = remember { mutableStateOf<Any?>(0) }
    val scope = rememberCoroutineScope()
    // Keyed on the counter, so the listing runs on entry and again each time create or revoke
    // bumps the count.
    LaunchedEffect(count.value) { ListApiKeysCoroutine(rpc, loading, keys, allowed, maxKeys, error).invoke() }
    // Assumes the list coroutine only ever stores a List<JSONObject> in keys.
    @Suppress("UNCHECKED_CAST")
    val list = keys.value as List<JSONObject>
    list.forEach { key ->
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(key.optString("name") + " · " + key.optString("prefix") + "…", Modifier.weight(1f), style = AppTypography.body)
            // Revoke starts straight away in this section's scope, with no confirmation step.
            LimaButton({ scope.launch { RevokeApiKeyCoroutine(count, error, key, rpc).invoke() } }, "لغو", kind = ButtonVariant.Outline)
        }
    }
    (secret.value as String?)?.takeIf { it.isNotEmpty() }?.let {
        Text("این کلید فقط همین یک بار نشان داده می‌شود:", style = AppTypography.bodySmall)
        Text(it, style = AppTypography.body)
        // Setting the secret to null hides it for good, since this section keeps no other copy of
        // it.
        LimaButton({ secret.value = null }, "بستم", kind = ButtonVariant.Ghost)
    }
    // The form shows only below the limit. For example, with maxKeys 3, two keys show the form and
    // three keys hide it.
    if (allowed.value == true && list.size < maxKeys.value as Int) {
        AppTextField(name.value as String, { name.value = it }, placeholder = "نام کلید")
        // Create stays disabled while the name is blank or only spaces.
        LimaButton({ scope.launch { CreateApiKeyCoroutine(rpc, name, secret, revealed, count, error).invoke() } }, "ساختن کلید", enabled = (name.value as String).isNotBlank())
    }
    (error.value as String?)?.let { ErrorText(it) }
}
