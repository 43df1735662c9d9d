/*
 * Gathers the conversation screen's helper entry points under one object. Some are thin forwards
 * to drawing, number formatting, permission checks and error text; the rest are the composables
 * for unlocking and sharing a conversation. The unlock path starts in UnlockConversationScreen,
 * which keeps the password, error and busy state keyed to the conversation name and hands the
 * holders to conversationUpdateCoroutine; unlockConversation is the RPC step that stores the
 * returned token with UnlockTokenHelper. The share path starts in ShareDialog, which reads the
 * share token on open through UploadCoroutine, builds the public link from it and lets
 * ScreenContentLambda draw the body over the same state.
 */
package app.chat.ui

import app.content.drawParagraph
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.chat.SafeRunCoroutine
import app.chat.ScreenContentLambda
import app.chat.UnlockTokenHelper
import app.chat.UploadCoroutine
import app.chat.conversationUpdateCoroutine
import app.lima.theme.AppDialog
import app.lima.theme.AppTypography
import app.lima.theme.ErrorText
import app.lima.theme.LimaButton
import app.lima.theme.LimaColors
import app.media2.RpcClient
import app.settings.PasswordField
import app.ui.helpers.UiHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The conversation screen's hosts for a locked or shared conversation, under the name their callers
 * use (DelegatingLauncher kinds 1 and 2, CallbackAction, UploadCoroutine, ConversationLoader).
 */
object ChatUi {
    /** [text] measured and drawn with its vertical centre at [y], [anchor] of its width left of [x] (the chart's labels). */
    fun drawText(scope: androidx.compose.ui.graphics.drawscope.DrawScope, measurer: androidx.compose.ui.text.TextMeasurer, text: String, x: Float, y: Float, style: androidx.compose.ui.text.TextStyle, anchor: Float) =
        scope.drawParagraph(measurer, text, x, y, style, anchor)

    /** Latin digits in Persian, with the Persian separators (the chart's values). */
    fun toPersianNumber(source: String): String = app.content.toPersianNumber(source)

    /** PackageManager.PERMISSION_GRANTED (0) when [permission] is held: the permission check before recording. */
    fun checkPermissionCompat(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    /** The name's edit (ActionDispatcher2 kind 1 restarts it): [name] in the one-text dialog, saved through [onSave] unless [busy]. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    @Composable
    fun EditNameDialog(account: RpcClient, name: String, busy: Boolean, onSave: (Any?) -> Any?, onDismiss: () -> Any?) {
        // The text is remembered without a key, so a different name passed while the dialog stays
        // on screen does not reset what was typed.
        val text = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(name) }
        // Edits are cast to String. Saving trims the text and does nothing at all while busy. The
        // dismiss callback is passed through unchanged.
        app.chat.AssistantUtils.ChatScreen("ویرایش نام", text.value, "ذخیره", "انصراف", { text.value = it as String }, { if (!busy) onSave(text.value.trim()) }, onDismiss)
    }

    /** The gallery viewer's action chip: [label] with [icon], marked while [selected], pressed through [onClick] while [enabled]. */
    @Composable
    fun ShareDialog(label: String, selected: Boolean = false, onClick: () -> Unit, icon: ImageVector, enabled: Boolean = true) =
        FilterChip(selected, onClick, { Text(label) }, enabled = enabled, leadingIcon = { Icon(icon, null) })

    /**
     * Forwards to UiHelpers for the text shown when an unlock fails.
     */
    @JvmStatic
    fun getUnlockErrorMessage(error: Throwable): String = UiHelpers.getUnlockErrorMessage(error)

    /** Trades the password for an unlock token (UnlockConversation), kept for the conversation's later calls. */
    @JvmStatic
    suspend fun unlockConversation(rpc: RpcClient, conversationId: String, password: String) {
        // The conversation id and password go to UnlockConversation through callWithRetry. If that
        // call throws, the next line is never reached and no token is stored.
        val response = rpc.callWithRetry(
            "/lima.chat.v1.ChatService/UnlockConversation",
            JSONObject().put("conversationId", conversationId).put("password", password),
        )
        // A response without unlockToken stores an empty string as the token.
        UnlockTokenHelper.setToken(conversationId, response.optString("unlockToken"))
    }

    /** Runs [task] in [scope] with [busy] set and [error] cleared; a failure's message goes to [error] (SafeRunCoroutine). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun reloadData(scope: CoroutineScope, busy: MutableState<*>, error: MutableState<*>, task: suspend (CoroutineScope) -> Unit) {
        (busy as MutableState<Boolean>).value = true
        (error as MutableState<String?>).value = null
        // busy and error are set before the launch, so the screen shows the busy state at once.
        // inner is the launched coroutine's scope; it is passed both to task and to the
        // SafeRunCoroutine instance that runs it.
        scope.launch { val inner = this; SafeRunCoroutine({ task(inner) }, error, busy)(inner) }
    }

    /** A locked conversation in place of its messages: its password, then [callback] once it is open. */
    @JvmStatic
    @Composable
    fun UnlockConversationScreen(account: RpcClient, name: String, callback: () -> Unit) {
        // Keying the three states on name means switching conversations starts with an empty
        // password, no error and no busy flag.
        val scope = rememberCoroutineScope()
        val password = remember(name) { mutableStateOf("") }
        val error = remember(name) { mutableStateOf<String?>(null) }
        val busy = remember(name) { mutableStateOf(false) }
        Column(Modifier.fillMaxSize().background(LimaColors.current.background).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("این گفتگو قفل است؛ رمز آن را بنویسید.", style = AppTypography.body, color = LimaColors.current.foreground)
            // Any edit to the password clears the shown error. The field is disabled while busy.
            PasswordField(password.value, { password.value = it; error.value = null }, "رمز گفتگو", !busy.value)
            error.value?.let { ErrorText(it) }
            LimaButton({
                // busy is set before launching, so the button drops out of its enabled state on
                // the next recomposition and cannot send the password twice.
                busy.value = true
                // conversationUpdateCoroutine gets the holders themselves rather than their
                // values, so whatever it writes to error and busy shows on this screen.
                scope.launch { conversationUpdateCoroutine(account, name, callback, password, error, busy) }
            }, "باز کردن", enabled = password.value.isNotEmpty() && !busy.value, loading = busy.value)
        }
    }

    /**
     * The share dialog of conversation [name]: its link, read when it opens (UploadCoroutine), and
     * ScreenContentLambda kind 0 as its body, which makes, copies, shares, brings up to date or turns
     * it off (CallbackAction kinds 0, 1, 2); [callback] closes it.
     */
    @JvmStatic
    @Composable
    fun ShareDialog(account: RpcClient, name: String, callback: () -> Unit) {
        val scope = rememberCoroutineScope()
        // Holds the share token: null until it has been read, then read back below as a String.
        val token = remember(name) { mutableStateOf<Any?>(null) }
        val busy = remember(name) { mutableStateOf(false) }
        val error = remember(name) { mutableStateOf<String?>(null) }
        val copied = remember(name) { mutableStateOf(false) }
        // Keyed on name, so the token is read again when the conversation changes. The effect is
        // cancelled when the dialog leaves composition.
        LaunchedEffect(name) {
            // UploadCoroutine is run as a suspend function with the effect's scope as its
            // receiver. The remembered scope goes in as an argument for later work.
            @Suppress("UNCHECKED_CAST")
            (UploadCoroutine(account, name, token, scope, busy, error, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        // A null or empty token gives no link. Otherwise the link is baseUrl followed by "/c/" and
        // the token; for example, token abc gives baseUrl + "/c/abc".
        val link = (token.value as String?)?.takeIf { it.isNotEmpty() }?.let { account.baseUrl + "/c/" + it }
        val clipboard = LocalClipboardManager.current
        val context = LocalContext.current
        AppDialog(callback) {
            // ScreenContentLambda is invoked directly as a composable lambda. It receives the
            // dialog's scope as receiver, the current composer and a zero changed mask.
            ScreenContentLambda(link, scope, account, name, token, busy, error, clipboard, context, copied, callback)(this, currentComposer, 0)
        }
    }

    /** A titled block: [title], then [description] when given, then [content] (TextHandler kind 1 restarts it). */
    @JvmStatic
    @Composable
    fun LabeledSection(title: String, description: String? = null, content: ComposableLambda) =
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, style = AppTypography.label, color = LimaColors.current.foreground)
            // When description is null its line is left out, so the spacing only separates the
            // title and the content.
            description?.let { Text(it, style = AppTypography.caption, color = LimaColors.current.mutedForeground) }
            // content is a ComposableLambda, invoked with the current composer and a zero changed
            // mask.
            content.invoke(currentComposer, 0)
        }

    /** An error banner: [text] in the danger colour, with a close button when [onDismiss] is given. */
    @Composable
    fun ShowBanner(text: String, onDismiss: (() -> Unit)? = null) = androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the row has left, which keeps the close button
        // at its end.
        Text(text, Modifier.weight(1f), style = AppTypography.body, color = LimaColors.current.destructive)
        // Without onDismiss there is no close button, so the banner stays until the caller removes
        // it.
        if (onDismiss != null) IconButton(onDismiss) { Icon(androidx.compose.material.icons.Icons.Filled.Close, "بستن", tint = LimaColors.current.mutedForeground) }
    }

    /** A profile's line (JsonActionDispatcher kinds 4 and 5 restart it): its name, else its phone, and the phone beneath. */
    @JvmStatic
    @Composable
    fun ProfileInfo(profile: JSONObject) = Column {
        // The phone is formatted once and used both as the fallback title and as the second line.
        val phone = app.lima.theme.DateFormatter.formatPhoneNumber(profile.optString("phone"))
        Text(profile.optString("displayName").ifBlank { phone }, style = AppTypography.label, color = LimaColors.current.foreground)
        // The phone line appears only when there is a display name, so a profile without one shows
        // its phone once, not twice.
        if (profile.optString("displayName").isNotBlank()) Text(phone, style = AppTypography.caption, color = LimaColors.current.mutedForeground)
    }

    /** A spinner of [size]. */
    @Composable
    fun Spinner(size: androidx.compose.ui.unit.Dp) = app.lima.theme.Spinner(size)

    /** A line between rows. */
    @Composable
    fun Divider() = app.lima.theme.AppDivider()
}

/** Icon buttons with a tint of their own. */
object IconActions {
    /**
     * The tint is applied to the icon alone; the button around it keeps its own colours.
     */
    @Composable
    fun TintedIconButton(icon: ImageVector, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier, tint: Color) =
        IconButton(onClick, modifier) { Icon(icon, contentDescription, tint = tint) }
}
