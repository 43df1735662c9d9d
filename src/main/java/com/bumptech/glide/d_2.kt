/*
 * Collects static entry points that Java and compiled code call. They cover back-stack navigation
 * over a list held in a MutableState, keyed pending and error tracking for settings actions,
 * scan-page upload and part messages, and composables for lists, usage, bullets, badges, consent
 * and the account page. Members that take a Composer run their body through composeIn with the
 * caller's composer, while the rest are ordinary @Composable functions or plain setters.
 * Navigation and the flag setters only write MutableState, so any composable reading that state
 * recomposes.
 */
package com.bumptech.glide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import app.assistant.ChatCard
import app.lima.theme.ErrorState
import app.lima.theme.Spinner
import app.ui.helpers.composeIn
import org.json.JSONObject
import androidx.compose.ui.graphics.vector.ImageVector
import app.assistant2.AccountViewModel
import app.assistant2.ChatSession
import app.assistant2.Destination
import app.assistant2.MainScreen
import app.assistant2.Tile
import app.media2.RpcClient
import consent.ConsentState
import app.consent.toPreferenceState
import kotlinx.coroutines.launch

/**
 * The app's own helpers that R8 merged into the holder com.bumptech.glide.d_2 (not Glide code),
 * with the members called so far, in the form the code calls.
 */
object d_2 {
    /** Navigates forward: [destination] goes on top of the back stack that [state] holds as a list. */
    @JvmStatic
    fun g(state: MutableState<*>, destination: Any?) {
        @Suppress("UNCHECKED_CAST")
        val stack = state as MutableState<Any?>
        // Builds a new list rather than mutating the old one, so the state sees a changed value.
        // The state must hold a List, or this throws ClassCastException. For example, [home] plus
        // settings gives [home, settings].
        stack.value = (stack.value as List<*>) + destination
    }

    /** Navigates in place: [destination] replaces the top of the back stack that [state] holds as a list. */
    @JvmStatic
    fun h(state: MutableState<*>, destination: Any?) {
        @Suppress("UNCHECKED_CAST")
        val stack = state as MutableState<Any?>
        // dropLast(1) on an empty list gives an empty list, so h on [] leaves [destination]. On
        // [home, a] with b, it gives [home, b].
        stack.value = (stack.value as List<*>).dropLast(1) + destination
    }

    /** A section that has not loaded: a spinner while [reloading], else [error] (or a plain message) with a retry. */
    @JvmStatic
    @Composable
    fun i(reloading: Boolean, error: String?, onRetry: () -> Unit) {
        // reloading takes precedence over any error, so a spinner replaces the message while a
        // retry runs. A null or blank error falls back to the fixed message.
        if (reloading) Spinner(24.dp) else ErrorState(error?.takeIf { it.isNotBlank() } ?: "بارگذاری انجام نشد.", onRetry = onRetry)
    }

    /** ChatCard(chat, onOpen, onDelete, onClose). */
    @JvmStatic
    fun p(chat: JSONObject?, onOpen: () -> Any?, onDelete: () -> Any?, onClose: () -> Any?, composer: Composer, changed: Int) =
        composeIn(composer) { ChatCard(chat, onOpen, onDelete, onClose) }

    /** A main-screen tile: [icon] over [label]; a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun F(label: String, icon: ImageVector, onClick: () -> Unit) = Tile(label, icon, onClick)

    /** A chip (ArgDispatcher kind 3 restarts it): [icon] and [label], marked while [selected]; a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun I(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Any?) = app.lima.theme.AppChip(label, selected, icon) { onClick() }

    /** The signed-in main screen and the destinations opened from it (see app.assistant2.MainScreen). */
    @JvmStatic
    @Composable
    fun G(
        enabled: Boolean,
        rpc: RpcClient,
        onStart: () -> Unit,
        session: ChatSession,
        account: AccountViewModel,
        consent: ConsentState,
        onItem: (String) -> Unit,
        onClear: () -> Unit,
        destination: Destination?,
        onFilter: (Destination) -> Unit,
        onDismiss: () -> Unit,
        onAction: (Any?) -> Unit,
    ) = MainScreen(enabled, rpc, onStart, session, account, consent, onItem, onClear, destination, onFilter, onDismiss, onAction)

    /** A payment is complete once the gateway verified it (the status by name or number). */
    @JvmStatic
    fun E0(payment: JSONObject): Boolean = payment.optString("status") in setOf("PAYMENT_STATUS_VERIFIED", "2")

    /** The objects of the array [key] of [obj] (empty when it is missing). */
    @JvmStatic
    fun O(key: String, obj: JSONObject): List<JSONObject> = obj.optJSONArray(key)?.let { a -> List(a.length()) { a.getJSONObject(it) } } ?: emptyList()

    /** The ad preference of a Get/SetAdPreferences reply (app.consent.toPreferenceState). */
    @JvmStatic
    fun R(obj: JSONObject): Boolean? = obj.toPreferenceState()

    /** Runs [action] under [key]: marked pending in [pending] until it ends, its failure kept in [errors] (SafeActionWrapper). */
    @JvmStatic
    fun A(errors: androidx.compose.runtime.snapshots.SnapshotStateMap<String, String>, scope: kotlinx.coroutines.CoroutineScope, pending: MutableState<*>, key: String, action: suspend () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val keys = pending as MutableState<Set<String>>
        // Same order as ChangePasswordCallback.start: the key is marked pending and its previous
        // error is cleared before the launch, so a running action never shows beside its old
        // failure. Adding a key that is already pending leaves the set unchanged.
        keys.value = keys.value + key
        errors.remove(key)
        // launch returns at once without waiting. The wrapper holds the same keys state and errors
        // map, so whatever it records later reaches the screen reading them.
        scope.launch { with(app.consent.SafeActionWrapper(action, errors, key, keys)) { invoke() } }
    }

    /** [A] for a ShareTokenTask (SetMemoryFlagLambda's memory add), run in [scope]. */
    @JvmStatic
    fun A(errors: androidx.compose.runtime.snapshots.SnapshotStateMap<String, String>, scope: kotlinx.coroutines.CoroutineScope, pending: MutableState<*>, key: String, action: app.chat.ShareTokenTask) =
        A(errors, scope, pending, key) { action(scope) }

    /** [n] in Persian digits. */
    @JvmStatic
    fun h0(n: Int): String = app.lima.theme.DateFormatter.toPersianDigits(n.toString())

    /** A PDF's pages, at most [maxPages], as JPEG pages under cacheDir/scan (PdfPageRenderer), with progress to [progress]. */
    @JvmStatic
    internal suspend fun P(context: android.content.Context, uri: android.net.Uri, maxPages: Int, progress: app.chat.PageRenderListener): List<app.chat.ScannedPage> =
        app.chat.PdfPageRenderer(context, uri, maxPages, progress).render()

    /** Uploads one scan page as an image of conversation [conversationId] and returns its asset id. */
    @JvmStatic
    internal suspend fun Q(rpc: RpcClient, context: android.content.Context, page: app.chat.DocumentPage, conversationId: String): Any = when (page) {
        is app.chat.PhotoItem -> kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            // The picked image goes as it is, under the type its provider gives.
            val file = java.io.File(context.cacheDir, "scan/upload-${page.id}").apply { parentFile!!.mkdirs() }
            // The picked content is first copied to cacheDir/scan/upload-<id>, because uploadFile
            // is given a File. If the provider cannot open the uri, the !! throws
            // NullPointerException here, before any upload starts.
            context.contentResolver.openInputStream(page.uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            // Sends the provider's MIME type when it has one and image/jpeg otherwise. Only this
            // branch is wrapped in withContext(IO); the drawn-page branch below runs on the
            // caller's dispatcher, and any other page kind throws IllegalStateException.
            app.media2.uploadFile(rpc, file, context.contentResolver.getType(page.uri) ?: "image/jpeg", "chat", conversationId)
        }
        is app.chat.DrawnItem -> app.media2.uploadFile(rpc, page.file, "image/jpeg", "chat", conversationId)
        else -> error("این صفحه فرستاده نشد.")
    }

    /** The message of part [index] (four pages a part) of a scan of [pages] pages: the instruction and which pages it carries. */
    @JvmStatic
    fun D0(instruction: app.chat.Document, index: Int, pages: Int): String =
        "$instruction\n(صفحه‌های ${h0(index * 4 + 1)} تا ${h0(minOf(index * 4 + 4, pages))} از ${h0(pages)})"

    /** Hides a menu ([state] is its open flag) before ValueCallbackAction hands on its pick. */
    @JvmStatic
    fun C(state: MutableState<Boolean>, visible: Boolean) {
        // A plain write. C and D are the same write and differ only in which open flag the caller
        // passes.
        state.value = visible
    }

    /** Hides the theme selector ([state] is its open flag) before ValueCallbackAction hands on the theme. */
    @JvmStatic
    fun D(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }
    /** A list's section (ContentRenderLambda restarts it): a spinner while [loading] and [items] is empty, a retry through [onRetry] when it stayed empty, else [content]. */
    @JvmStatic
    @Composable
    fun l(items: List<*>, onRetry: () -> Any?, loading: Boolean = false, content: @Composable () -> Unit) {
        // A non-empty list always shows its content, even while loading, so a refresh keeps the
        // old items on screen. An empty list that is not loading shows the fixed empty message.
        if (items.isEmpty()) {
            // The trailing lambda is ErrorState's retry, and it discards whatever onRetry returns.
            if (loading) Spinner(24.dp) else ErrorState("چیزی برای نمایش نیست.") { onRetry() }
        } else content()
    }

    /** The checkout's status (SlotRenderLambda restarts it): its message, and the store button while it waits (ScreenLambda variant 0). */
    @JvmStatic
    @Composable
    fun m(checkout: app.billing.CheckoutController) {
        // A null statusMessage draws nothing; any non-null message is drawn in the destructive
        // colour above the button.
        checkout.statusMessage.value?.let {
            androidx.compose.material3.Text(it, style = app.lima.theme.AppTypography.body, color = app.lima.theme.LimaColors.current.destructive)
        }
        // A new ScreenLambda(0, checkout) is built on every composition and invoked with changed
        // 0, after the message.
        app.billing.ScreenLambda(0, checkout).invoke(androidx.compose.runtime.currentComposer, 0)
    }

    /** A usage window's line (GetUsage's weekly): the share used and when it resets. */
    @JvmStatic
    @Composable
    fun L(window: JSONObject?) {
        // A null window draws nothing at all, neither the text nor the bar.
        if (window == null) return
        val colors = app.lima.theme.LimaColors.current
        // A missing or empty resetAt adds nothing. Otherwise its text goes through toPersianDigits
        // exactly as it is, with no date parsing.
        val reset = window.optString("resetAt").takeIf { it.isNotEmpty() }?.let { " · تا " + app.lima.theme.DateFormatter.toPersianDigits(it) }.orEmpty()
        // usedPercent is read as an int (0 when missing) and printed as it is, so the text can
        // show a value such as 130 that the bar below clamps.
        androidx.compose.material3.Text(
            "مصرف هفتگی: " + app.lima.theme.DateFormatter.toPersianDigits(window.optInt("usedPercent").toString()) + "٪" + reset,
            style = app.lima.theme.AppTypography.body, color = colors.foreground,
        )
        // Clamps to 0..100 and divides by 100: 45 gives 0.45, 130 fills the bar and -5 leaves it
        // empty. The lambda reads window again each time the bar draws.
        androidx.compose.material3.LinearProgressIndicator(
            progress = { window.optInt("usedPercent").coerceIn(0, 100) / 100f },
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(), color = colors.primary, trackColor = colors.sidebarAccent,
        )
    }

    /** Sets a flag ([state]) that StateResetter kinds 7 (true) and 8 (false) write. */
    @JvmStatic
    fun q(state: MutableState<Boolean>, value: Boolean) {
        // d forwards here, so both families of flags end in this same plain write.
        state.value = value
    }

    /** The projects list (DialogActionDispatcher kind 0 restarts it): a project tapped goes to [onOpen]. */
    @JvmStatic
    @Composable
    fun t(onOpen: (JSONObject) -> Unit) = app.assistant2.ProjectsList(onOpen)

    /** A row of the move dialog (DocumentSectionsContent's last kind): [label]; a tap calls [onClick]. */
    @JvmStatic
    fun o(label: String, onClick: () -> Unit, composer: Composer, changed: Int) = composeIn(composer) { app.lima.theme.MenuItem(label, onClick) }

    /** A list of points (ListActionDispatcher kind 0): each of [items] on its own line after a bullet, as an answer's list shows. */
    @JvmStatic
    fun y(items: List<*>, composer: Composer, changed: Int) = composeIn(composer) {
        // The palette is read once, outside the loop, and every bullet and item uses its
        // foreground colour.
        val colors = app.lima.theme.LimaColors.current
        androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
            // Each item gets its own row with the bullet 8dp before it, and the rows sit 4dp
            // apart. An empty list draws an empty column, and items are shown through toString, so
            // a null item prints as "null".
            for (item in items) androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
                androidx.compose.material3.Text("•", style = app.lima.theme.AppTypography.body, color = colors.foreground)
                androidx.compose.material3.Text(item.toString(), style = app.lima.theme.AppTypography.body, color = colors.foreground)
            }
        }
    }

    /** Sets a flag ([state]) that StateUpdateAction kinds 17 (true) and 18 (false) write: [q] under its other name. */
    @JvmStatic
    fun d(state: MutableState<Boolean>, value: Boolean) = q(state, value)

    /** An assistant's badge (TaskInvoker kind 2 restarts it): its emoji on its colour, [size] dp; a tap calls [onClick]. */
    @JvmStatic
    fun a(assistant: JSONObject, size: Int, onClick: () -> Any?, composer: Composer, changed: Int) = composeIn(composer) {
        // The click is on the Box around the avatar, so the whole badge, at size dp, responds to a
        // tap.
        androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.clickable { onClick() }) {
            // An absent emoji or color key reaches assistantAvatar as optString's empty-string
            // fallback, never as null.
            app.assistant.assistantAvatar(assistant.optString("emoji"), assistant.optString("color"), size)
        }
    }

    /**
     * The terms prompt (PairedInvoker kind 1 restarts it) while [consent] is not given: the terms and the privacy
     * pages open through [open] ([terms], [privacy]); «می‌پذیرم» gives consent, then [onAccept]; «نه» calls [onDecline].
     */
    @JvmStatic
    fun f(consent: ConsentState, open: (Any?) -> Any?, onAccept: () -> Any?, terms: Destination, privacy: Destination, onDecline: () -> Any?, composer: Composer, changed: Int) =
        composeIn(composer) {
            // Reading accepted here means the prompt disappears on the recomposition after the
            // value turns true, without any call from outside.
            if (consent.accepted.value) return@composeIn
            // The dialog's dismiss lambda is onDecline, so dismissing it counts as declining and
            // leaves consent unset.
            app.lima.theme.AppDialog({ onDecline() }) {
                androidx.compose.material3.Text("برای ادامه، شرایط استفاده و حریم خصوصی را بپذیرید.", style = app.lima.theme.AppTypography.body)
                app.lima.theme.AppTextButton("شرایط استفاده", { open(terms) })
                app.lima.theme.AppTextButton("حریم خصوصی", { open(privacy) })
                // accepted is set before onAccept runs, so onAccept already sees consent given.
                app.lima.theme.AppButton(onClick = { consent.accepted.value = true; onAccept() }, text = "می‌پذیرم")
                app.lima.theme.AppButton(onClick = { onDecline() }, text = "نه", variant = app.lima.theme.ButtonVariant.Outline)
            }
        }

    /** The account page (ComponentInvoker kind 1 restarts it): ProfileScreen over [account]; a destination opened goes to [onOpen], back to [onBack]; [consent] and [onConsent] are the terms switch under it. */
    @JvmStatic
    fun B(account: AccountViewModel, consent: ConsentState, onOpen: (Any?) -> Any?, onBack: () -> Any?, onConsent: (Any?) -> Any?, composer: Composer, changed: Int) =
        composeIn(composer) {
            androidx.compose.foundation.layout.Column {
                // ProfileScreen gets its API client from LocalApiClient at this point in the tree
                // rather than from a parameter. Its trailing lambda forwards each destination to
                // onOpen.
                app.assistant2.ProfileScreen(app.media2.LocalApiClient.current, account, { onBack() }) { onOpen(it) }
                // The switch shares this page's composer and gets a no-op onDone, so only
                // onConsent hears a change made here.
                z(consent, onConsent, {}, androidx.compose.runtime.currentComposer, 0)
            }
        }

    /** The terms switch (DispatchInvoker kind 2 restarts it): [consent] given or not; a change goes to [onChange], [onDone] after it. */
    @JvmStatic
    fun z(consent: ConsentState, onChange: (Any?) -> Any?, onDone: () -> Any?, composer: Composer, changed: Int) = composeIn(composer) {
        androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            androidx.compose.material3.Text("شرایط استفاده را پذیرفته‌ام", androidx.compose.ui.Modifier.weight(1f), style = app.lima.theme.AppTypography.body)
            // The switch writes accepted itself, then calls onChange and then onDone, in that
            // order. Turning it off clears consent, and with accepted false, f draws its prompt
            // again wherever it is composed.
            androidx.compose.material3.Switch(consent.accepted.value, { consent.accepted.value = it; onChange(it); onDone() })
        }
    }

    /** A titled section (DispatchInvoker kind 12 restarts it): [title], [subtitle] in the muted colour, then [content]. */
    @JvmStatic
    fun E(title: String, subtitle: String, content: @Composable () -> Unit, composer: Composer, changed: Int) = composeIn(composer) {
        androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
            androidx.compose.material3.Text(title, style = app.lima.theme.AppTypography.title, color = app.lima.theme.LimaColors.current.foreground)
            // An empty subtitle is skipped entirely, so content sits 4dp under the title. A
            // subtitle of only spaces is not empty, so it still draws.
            if (subtitle.isNotEmpty()) androidx.compose.material3.Text(subtitle, style = app.lima.theme.AppTypography.bodySmall, color = app.lima.theme.LimaColors.current.mutedForeground)
            content()
        }
    }

}
