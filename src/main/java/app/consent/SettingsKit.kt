/*
 * Holds the small pieces shared by the settings cards. These are the column renderer contract, the
 * button wrapper, the delete and end-session confirm action, and the reload and switch handlers of
 * the SMS and ad cards. Each handler is a callable object that captures the card's states, the
 * shared pending set and error map, the page's coroutine scope and the RPC client. When invoked,
 * it hands its work to d_2.A under the card's key, so several cards can share one pending set and
 * one error map.
 */
package app.consent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp
import app.chat.settingsLoader
import app.config.ChatConfig
import app.lima.theme.AppButton
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.ErrorText
import app.lima.theme.LimaColors
import app.lima.theme.LocalLimaColors
import app.lima.theme.Spinner
import app.media2.RpcClient
import app.support.ui.LimaSwitch
import com.bumptech.glide.d_2
import org.json.JSONObject

/** The body of a settings dialog or card, drawn in its column (MemoryDeleteDialog, PreferenceCardContent). */
interface ContentRenderer {
    /**
     * The column scope is passed explicitly, so a caller writes `renderer(this)` inside its own
     * Column content and the body can use that column's modifiers.
     */
    @Composable
    operator fun invoke(scope: ColumnScope)
}

/** The settings page's coroutine scope, under the name its renderers give it. */
typealias Navigator = kotlinx.coroutines.CoroutineScope

/** The palette's composition local, as MemoryDeleteDialog reads it. */
val LimaColors.Companion.local get() = LocalLimaColors

/** The kit's button of [kind] and size [icon], whose [onClick] may return a value (StateResetter). */
@Composable
internal fun AuthButton(onClick: () -> Any?, text: String, kind: ButtonVariant, icon: ButtonSize) =
    AppButton(onClick = { onClick() }, text = text, variant = kind, size = icon)

/**
 * MemoryDeleteDialog's confirm: closes the dialog ([visibleState] to null) and, under the "sessions" or
 * "memory" key of the pending set [pendingState] and the errors [resultCache], ends the session [targetId]
 * (dropping it from the sessions list [errorState]) or deletes the memory [targetId], or every memory when
 * [isMemoryMode] (the memories reply [loadingState] reloaded), through MemoryDeleteAction.
 */
internal class ResendCodeAction(
    private val visibleState: MutableState<*>,
    private val pendingState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val resultCache: SnapshotStateMap<String, String>,
    private val targetId: String,
    private val onDismiss: Navigator,
    private val rpcClient: RpcClient,
    private val isSession: Boolean,
    private val isMemoryMode: Boolean,
) : () -> Unit {
    // Only the state's own type is checked, not its contents, so each cast below trusts that the
    // caller passed holders of the stated types.
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (visibleState as MutableState<Any?>).value = null
        // The delete is built here but run only inside d_2.A's block, so it executes under the
        // chosen pending key and its failure lands in resultCache.
        val action = MemoryDeleteAction(isSession, rpcClient, targetId, isMemoryMode, errorState as MutableState<List<JSONObject>?>, loadingState as MutableState<JSONObject?>)
        // Both sessions and memories share this path, and the key decides which section shows the
        // spinner and the error: isSession true gives "sessions", otherwise "memory".
        d_2.A(resultCache, onDismiss, pendingState, if (isSession) "sessions" else "memory") { action() }
    }
}

/** Loads a preference card again (settingsLoader's repeated tabs: kind 2 the SMS preferences, 3 the ad preference) under its key. */
class PreferenceAction(
    private val kind: Int,
    private val state: MutableState<*>,
    private val pending: MutableState<Set<String>>,
    private val errors: ChatConfig,
    private val scope: Navigator,
    private val client: RpcClient,
) : () -> Unit {
    /**
     * The loader tab is kind + 6, so kind 2 loads tab 8 under "sms" and kind 3 loads tab 9 under
     * "ads". Any kind other than 2 also uses the "ads" key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = d_2.A(errors, scope, pending, if (kind == 2) "sms" else "ads") { settingsLoader(kind + 6, client, state as MutableState<Any?>) }
}

/** An SMS card switch: variant 0 the account messages, 1 the offers; the other flag goes as it is in [prefs]. */
class PreferenceToggleHandler(
    private val client: RpcClient,
    private val prefs: JSONObject,
    private val state: MutableState<*>,
    private val errors: ChatConfig,
    private val scope: Navigator,
    private val pending: MutableState<Set<String>>,
    private val variant: Int,
) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(on: Boolean) {
        // Both update calls receive this holder, so the card's preferences state is what gets
        // replaced after the switch changes.
        val target = state as MutableState<JSONObject?>
        // Variant 0 builds the account-messages update and any other variant builds the offers
        // update. Both run under the one "sms" key, so either switch marks the whole card pending
        // and shares its error slot.
        d_2.A(errors, scope, pending, "sms", if (variant == 0) updateAccountSms(client, on, prefs, target) else updatePromoSms(client, prefs, on, target))
    }
}

/** The ad card's switch: SetMemoryFlagLambda (its else branch) over the card's states. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun PreferenceToggleAction(variant: Int, state: MutableState<*>, pending: MutableState<*>, errors: ChatConfig, scope: Navigator, client: RpcClient) =
    SetMemoryFlagLambda(variant, state as MutableState<Any?>, pending as MutableState<Any?>, errors, scope, client)

/** A card whose preferences are not loaded: a spinner while [enabled] (loading), else the error [busy] with a retry ([onToggle]). */
@Composable
fun ChannelToggleSection(enabled: Boolean, busy: String?, onToggle: () -> Unit) {
    // Loading takes priority: the spinner shows even if an old error is still set, and when
    // neither is set nothing is drawn.
    if (enabled) Spinner(20.dp)
    else if (busy != null) ErrorText(busy, onToggle)
}

/** A preference's switch. */
@Composable
fun PreferenceToggle(checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit, busy: Boolean?) =
    LimaSwitch(checked, onChange, null, enabled && busy != true)
