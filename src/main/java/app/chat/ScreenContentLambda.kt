/*
 * Draws one of two Compose content bodies, chosen by the kind that each constructor fixes. Kind 0
 * draws a dialog with a heading and muted body text. Below that comes a loading indicator, a
 * create button when no link exists yet, or a card with the link, a copy/share row and a
 * refresh/disable row. It ends with an optional error text and a trailing close button. The other
 * kind builds a padded, centered lazy list whose content is a PendingInviteKit made from the same
 * fields. Both branches cache callbacks in the composer's slots and rebuild them only when their
 * inputs change, so every start call must stay paired with its end call in the same order.
 */
package app.chat

import android.content.Context
import androidx.compose.ui.Modifier as FillElement
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import components.AuthButton
import components.CardFrame
import components.ModelPickerComponents
import functions.Action
import functions.Callback
import functions.ContentRenderer
import invites.PendingInviteKit
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.PaddingInsets
import layout.RowPolicies
import androidx.compose.foundation.lazy.LazyListState as ListState
import messages.ErrorText
import kotlinx.coroutines.CoroutineScope as Navigator
import node.NodeOps
import androidx.compose.ui.platform.ClipboardManager as SessionStore
import app.media2.RpcClient
import runtime.ComposerSentinels
import androidx.compose.runtime.Composer as CompositionWriter
import androidx.compose.runtime.MutableState as MutableValue
import runtime.Updaters
import runtime.canSkip
import runtime.end
import runtime.instanceChanged
import runtime.keyHash
import runtime.localMap
import runtime.readLocal
import runtime.skipGroup
import runtime.startGroup
import runtime.storeValue
import runtime.storedValue
import runtime.valueChanged
import app.lima.theme.LimaColors as AppColors
import app.lima.theme.AppTypography
import theme.ThemeLocals
import ui.Alignments
import ui.ModifierRoot
import ui.Modifiers

/**
 * The fields hold different types depending on kind, which is why most are declared Any? and cast
 * inside invoke; a field read under the wrong kind fails its cast with a ClassCastException.
 */
class ScreenContentLambda : ContentRenderer {
    // 0 renders the share dialog content, anything else the pull-to-refresh list.
    val kind: Int

    /**
     * Kind 0 holds the link String?, where null means no link exists yet; kind 1 holds the
     * ListState handed to the list.
     */
    val value: Any?

    val navigator: Navigator

    /**
     * Passed into every CallbackAction and into PendingInviteKit, and compared by instance so that
     * a new client rebuilds those cached objects.
     */
    val owner: RpcClient

    /**
     * Kind 0 holds a String that keys each CallbackAction; kind 1 holds the Callback handed to
     * PendingInviteKit.
     */
    val description: Any?

    val titleState: MutableValue<*>

    /**
     * Read as a Boolean: while true, the dialog shows a loading state and its refresh, disable and
     * create buttons are disabled.
     */
    val visibleState: MutableValue<*>

    /**
     * Read as a String? in kind 0, where a non-null value is shown as error text beneath the main
     * content.
     */
    val subtitleState: MutableValue<*>

    /**
     * Kind 0 holds a ClipboardManager, through the SessionStore alias, used by the copy action;
     * kind 1 holds a MutableValue for PendingInviteKit.
     */
    val actionState: Any?

    val context: Any?

    val copiedState: MutableValue<*>

    /**
     * Kind 0 wires this directly to the close button; kind 1 passes it into PendingInviteKit and
     * compares it by value.
     */
    val onDismiss: Action

    /**
     * Builds the dialog variant; actionState must be the clipboard and context an Android Context,
     * because invoke casts them to those types.
     */
    constructor(
        value: String?,
        navigator: Navigator,
        owner: RpcClient,
        description: String?,
        titleState: MutableValue<*>,
        visibleState: MutableValue<*>,
        subtitleState: MutableValue<*>,
        actionState: SessionStore,
        context: Context,
        copiedState: MutableValue<*>,
        onDismiss: Action,
    ) {
        // Selects the first branch of invoke.
        this.kind = 0
        this.value = value
        this.navigator = navigator
        this.owner = owner
        this.description = description
        this.titleState = titleState
        this.visibleState = visibleState
        this.subtitleState = subtitleState
        this.actionState = actionState
        this.context = context
        this.copiedState = copiedState
        this.onDismiss = onDismiss
    }

    /**
     * Builds the list variant. The parameter order differs from the dialog constructor: onDismiss
     * comes second and copiedState comes before actionState, so positional callers must follow
     * this order.
     */
    constructor(
        value: ListState,
        onDismiss: Action,
        navigator: Navigator,
        owner: RpcClient,
        description: Callback,
        titleState: MutableValue<*>,
        visibleState: MutableValue<*>,
        subtitleState: MutableValue<*>,
        copiedState: MutableValue<*>,
        actionState: MutableValue<*>,
        context: MutableValue<*>,
    ) {
        // Any value other than 0 reaches the else branch; 1 is the only one set.
        this.kind = 1
        this.value = value
        this.onDismiss = onDismiss
        this.navigator = navigator
        this.owner = owner
        this.description = description
        this.titleState = titleState
        this.visibleState = visibleState
        this.subtitleState = subtitleState
        this.copiedState = copiedState
        this.actionState = actionState
        this.context = context
    }

    /**
     * The receiver is ignored, composition must be a Composer and changes a Number carrying change
     * flags; both branches return Unit.
     */
    override fun invoke(receiver: Any?, composition: Any?, changes: Any?): Any {
        when (this.kind) {
            0 -> {
                val composer = composition as CompositionWriter
                // The flags decide, together with the composer, whether the whole body can be
                // skipped.
                val flags = (changes as Number).toInt()
                // Nothing changed and the composer may skip this group.
                if ((flags and 0x11) == 16 && composer.canSkip()) {
                    composer.skipGroup()
                } else {
                    // Heading drawn in title typography; all of its optional styling arguments are
                    // left at null or zero.
                    TextComponents.text(
                        "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u06af\u0641\u062a\u06af\u0648",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.title,
                        composer, 6, 0, 65534
                    )
                    // Body text takes the muted color from the theme colors, which are read
                    // through the composer.
                    val bodyStyle = AppTypography.body
                    TextComponents.text(
                        "\u0647\u0631 \u06a9\u0633 \u0627\u06cc\u0646 \u067e\u06cc\u0648\u0646\u062f \u0631\u0627 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f\u060c \u067e\u06cc\u0627\u0645\u200c\u0647\u0627 \u0631\u0627 \u062a\u0627 \u0647\u0645\u06cc\u0646 \u0644\u062d\u0638\u0647 \u0645\u06cc\u200c\u0628\u06cc\u0646\u062f. \u067e\u06cc\u0627\u0645\u200c\u0647\u0627\u06cc \u0628\u0639\u062f\u06cc\u060c \u0641\u0627\u06cc\u0644\u200c\u0647\u0627 \u0648 \u062a\u0635\u0648\u06cc\u0631\u0647\u0627 \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0646\u0645\u06cc\u200c\u0634\u0648\u0646\u062f.",
                        null, (composer.readLocal(ThemeLocals.colors) as AppColors).muted, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 6, 0, 65530
                    )
                    val titleState = this.titleState
                    // A null title together with a true visible flag is the only case that shows
                    // the loading indicator.
                    val current = titleState.value as String?
                    val alignV = Alignments.centerVertically
                    val modifierRoot = ModifierRoot.instance
                    val visibleState = this.visibleState
                    // Worked cases: title null and visible true shows loading; title null and
                    // visible false falls through to the link branches and so shows the create
                    // button, because the link is also null.
                    if (current == null && visibleState.value as Boolean) {
                        // Each branch opens its own group key, so the slots of one branch are
                        // never reused as another branch's contents.
                        composer.startGroup(-1163682370)
                        ModelPickerComponents.loading(null, composer, 0)
                        composer.end(false)
                    } else {
                        val empty = ComposerSentinels.empty
                        val message = this.description as String
                        val navigator = this.navigator
                        // A null link selects the create button; a non-null one selects the card
                        // with its two button rows.
                        val link = this.value as String?
                        if (link == null) {
                            composer.startGroup(-1714364229)
                            // Loading and enabled come from the same flag, so the create button is
                            // either showing progress or clickable, never both.
                            val loading = visibleState.value as Boolean
                            val enabled = !(visibleState.value as Boolean)
                            val fullWidth = androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f)
                            // The remembered callback is rebuilt when navigator or owner change by
                            // instance or message changes by value, and also on first composition,
                            // when the stored slot holds the empty sentinel.
                            composer.startGroup(-1163679466)
                            val changed = composer.instanceChanged(navigator) or composer.instanceChanged(owner) or
                                composer.valueChanged(message)
                            var createAction = composer.storedValue()
                            if (changed || createAction === empty) {
                                // Create, refresh and disable all use CallbackAction with the same
                                // arguments, differing only in the trailing 0, 1 or 2.
                                createAction = CallbackAction(
                                    owner,
                                    message,
                                    titleState,
                                    navigator,
                                    visibleState,
                                    subtitleState,
                                    0
                                )
                                // Storing the instance lets later recompositions reuse it while
                                // the keys above stay unchanged.
                                composer.storeValue(createAction)
                            }
                            val onCreate = createAction as Action
                            // Closes the remember group before the button is emitted, keeping the
                            // slot order the same on every pass.
                            composer.end(false)
                            AuthButton.button(
                                onCreate, fullWidth, "\u0633\u0627\u062e\u062a\u0646 \u067e\u06cc\u0648\u0646\u062f", null,
                                null, enabled, loading, null, null, null, null, null, false, false, null, composer,
                                432, 0, 32664
                            )
                            composer.end(false)
                        } else {
                            // Wraps LinkTextContent for the link in a lambda remembered under a
                            // fixed key and shows it inside the card frame.
                            composer.startGroup(-1714170138)
                            CardFrame.show(
                                ComposableLambdas.rememberLambda(-1690668499, LinkTextContent(link, 1), composer),
                                composer,
                                6
                            )
                            // The same 8-unit gap is used by both button rows.
                            val spacing = 8f
                            // The row is laid out inline: first its policy, key hash, locals and
                            // modifier are computed, then a node is created on insert or reused
                            // otherwise.
                            val rowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(spacing), alignV, composer, 6)
                            val keyHash = composer.keyHash
                            val locals = composer.localMap()
                            val rowModifier = Modifiers.materialize(composer, modifierRoot)
                            val factory = NodeOps.factory
                            composer.startNode()
                            if (composer.inserting) {
                                composer.createNode(factory)
                            } else {
                                composer.useNode()
                            }
                            val setPolicy = NodeOps.setPolicy
                            Updaters.set(composer, setPolicy, rowPolicy)
                            val setLocals = NodeOps.setLocals
                            Updaters.set(composer, setLocals, locals)
                            val setKeyHash = NodeOps.setKeyHash
                            // The key hash is written only on insert or when the stored hash
                            // differs, which avoids a redundant update on each recomposition.
                            if (composer.inserting || composer.storedValue() != keyHash) {
                                kotlin.jvm.internal.k_2.k(keyHash, composer, keyHash, setKeyHash)
                            }
                            val setModifier = NodeOps.setModifier
                            Updaters.set(composer, setModifier, rowModifier)
                            val copied = this.copiedState
                            // The label switches between two fixed strings based on copiedState.
                            val copyLabel = if (copied.value as Boolean) "\u06a9\u067e\u06cc \u0634\u062f"
                            else "\u06a9\u067e\u06cc \u067e\u06cc\u0648\u0646\u062f"
                            val size = ButtonSize.Sm
                            composer.startGroup(79221189)
                            val store = this.actionState as SessionStore
                            // The copy callback is rebuilt when the clipboard instance or the link
                            // value changes.
                            val copyChanged = composer.instanceChanged(store) or composer.valueChanged(link)
                            var copyAction = composer.storedValue()
                            if (copyChanged || copyAction === empty) {
                                // The action receives the clipboard, the link and copiedState.
                                copyAction = ActionRunnable(store, link, copied, 0)
                                composer.storeValue(copyAction)
                            }
                            val onCopy = copyAction as Action
                            composer.end(false)
                            AuthButton.button(
                                onCopy, null, copyLabel, null, size, false, false, null, null, null, null, null, false,
                                false, null, composer, 24576, 0, 32746
                            )
                            val outline = ButtonKind.Outline
                            composer.startGroup(79232614)
                            val context = this.context as Context
                            // The share callback is keyed on the Context instance and the link
                            // value.
                            val shareChanged = composer.instanceChanged(context) or composer.valueChanged(link)
                            var shareAction = composer.storedValue()
                            if (shareChanged || shareAction === empty) {
                                // ShareAction is given the context and the link, with a leading 1.
                                shareAction = ShareAction(1, context, link)
                                composer.storeValue(shareAction)
                            }
                            val onShare = shareAction as Action
                            composer.end(false)
                            AuthButton.button(
                                onShare, null, "\u0627\u0634\u062a\u0631\u0627\u06a9", outline, size, false, false, null,
                                null, null, null, null, false, false, null, composer, 28032, 0, 32738
                            )
                            // Closes the first row's node; this is paired with the startNode
                            // above.
                            composer.end(true)
                            // The second row repeats the first row's setup with fresh policy,
                            // locals and modifier values, reusing the same setter objects.
                            val secondPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(spacing), alignV, composer, 6)
                            val secondKeyHash = composer.keyHash
                            val secondLocals = composer.localMap()
                            val secondModifier = Modifiers.materialize(composer, modifierRoot)
                            composer.startNode()
                            if (composer.inserting) {
                                composer.createNode(factory)
                            } else {
                                composer.useNode()
                            }
                            Updaters.set(composer, setPolicy, secondPolicy)
                            Updaters.set(composer, setLocals, secondLocals)
                            if (composer.inserting || composer.storedValue() != secondKeyHash) {
                                kotlin.jvm.internal.k_2.k(secondKeyHash, composer, secondKeyHash, setKeyHash)
                            }
                            Updaters.set(composer, setModifier, secondModifier)
                            // Refresh is clickable only while the visible flag is false.
                            val refreshEnabled = !(visibleState.value as Boolean)
                            composer.startGroup(79246549)
                            val navigatorChanged = composer.instanceChanged(navigator)
                            val owner = this.owner
                            val refreshChanged = navigatorChanged or composer.instanceChanged(owner) or
                                composer.valueChanged(message)
                            var refreshAction = composer.storedValue()
                            val subtitleState = this.subtitleState
                            // Refresh uses the same keys as create but its own group, so it keeps
                            // a separate cached instance.
                            if (refreshChanged || refreshAction === empty) {
                                refreshAction = CallbackAction(
                                    owner,
                                    message,
                                    titleState,
                                    navigator,
                                    visibleState,
                                    subtitleState,
                                    1
                                )
                                composer.storeValue(refreshAction)
                            }
                            val onRefresh = refreshAction as Action
                            composer.end(false)
                            AuthButton.button(
                                onRefresh, null,
                                "\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062a\u0627 \u0627\u06cc\u0646 \u0644\u062d\u0638\u0647",
                                outline, size, refreshEnabled, false, null, null, null, null, null, false, false, null,
                                composer, 28032, 0, 32706
                            )
                            // The disable button uses the destructive style and follows the same
                            // enabled rule as refresh.
                            val destructive = ButtonKind.Destructive
                            val disableEnabled = !(visibleState.value as Boolean)
                            composer.startGroup(79258475)
                            val disableChanged = composer.instanceChanged(navigator) or composer.instanceChanged(owner) or
                                composer.valueChanged(message)
                            var disableAction = composer.storedValue()
                            if (disableChanged || disableAction === empty) {
                                disableAction = CallbackAction(
                                    owner,
                                    message,
                                    titleState,
                                    navigator,
                                    visibleState,
                                    subtitleState,
                                    2
                                )
                                composer.storeValue(disableAction)
                            }
                            val onDisable = disableAction as Action
                            composer.end(false)
                            AuthButton.button(
                                onDisable, null,
                                "\u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0646 \u0644\u06cc\u0646\u06a9",
                                destructive, size, disableEnabled, false, null, null, null, null, null, false, false,
                                null, composer, 28032, 0, 32706
                            )
                            // The first end closes the second row's node; the second closes the
                            // link branch's group.
                            composer.end(true)
                            composer.end(false)
                        }
                    }
                    // Read after every branch, so an error shows beneath loading, create or link
                    // content alike.
                    val error = this.subtitleState.value as String?
                    composer.startGroup(-1163619515)
                    if (error != null) {
                        ErrorText.show(error, null, null, composer, 0, 6)
                    }
                    composer.end(false)
                    // The footer row pushes its content to the trailing edge.
                    val footerWidth = androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f)
                    val footerPolicy = RowPolicies.rowPolicy(Arrangements.trailing, alignV, composer, 6)
                    val footerKeyHash = composer.keyHash
                    val footerLocals = composer.localMap()
                    val footerModifier = Modifiers.materialize(composer, footerWidth)
                    val footerFactory = NodeOps.factory
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(footerFactory)
                    } else {
                        composer.useNode()
                    }
                    Updaters.set(composer, NodeOps.setPolicy, footerPolicy)
                    Updaters.set(composer, NodeOps.setLocals, footerLocals)
                    val footerSetKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.storedValue() != footerKeyHash) {
                        kotlin.jvm.internal.k_2.k(footerKeyHash, composer, footerKeyHash, footerSetKeyHash)
                    }
                    Updaters.set(composer, NodeOps.setModifier, footerModifier)
                    val footerKind = ButtonKind.Outline
                    val footerSize = ButtonSize.Sm
                    // onDismiss is passed straight through because it is a fixed field and needs
                    // no remembered wrapper.
                    AuthButton.button(
                        this.onDismiss, null, "\u0628\u0633\u062a\u0646", footerKind, footerSize, false, false, null,
                        null, null, null, null, false, false, null, composer, 28032, 0, 32738
                    )
                    // Closes the footer node, which is the last node this branch opens.
                    composer.end(true)
                }
                return Unit
            }

            else -> {
                // The list variant skips under the same flag and composer test as the dialog
                // variant.
                val composer = composition as CompositionWriter
                val flags = (changes as Number).toInt()
                if ((flags and 0x11) == 16 && composer.canSkip()) {
                    composer.skipGroup()
                } else {
                    val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                    val horizontal = 16f
                    val vertical = 24f
                    // 16 goes in the first and third positions and 24 in the second and fourth.
                    val padding = PaddingInsets(horizontal, vertical, horizontal, vertical)
                    val alignment = Alignments.centerHorizontally
                    // List items are spaced 10 units apart and centered horizontally.
                    val spacing = Arrangements.spacedBy(10f)
                    composer.startGroup(-427973919)
                    // onDismiss and description are compared by value, navigator and owner by
                    // instance; a change in any of them rebuilds the content.
                    val dismissChanged = composer.valueChanged(this.onDismiss)
                    val navigator = this.navigator
                    val changed = dismissChanged or composer.instanceChanged(navigator) or
                        composer.instanceChanged(owner) or composer.valueChanged(this.description as Callback)
                    var content = composer.storedValue()
                    if (changed || content === ComposerSentinels.empty) {
                        val copiedState = this.copiedState
                        val actionState = this.actionState as MutableValue<*>
                        val onDismiss = this.onDismiss
                        val titleState = this.titleState
                        val visibleState = this.visibleState
                        val owner = this.owner
                        val subtitleState = this.subtitleState
                        val description = this.description as Callback
                        // Here context is read as a MutableValue, not as the Android Context used
                        // by the dialog variant.
                        val context = this.context as MutableValue<*>
                        // Every field except value goes into the content, so the list items can
                        // reach the same state as the dialog.
                        content = PendingInviteKit(
                            onDismiss,
                            titleState,
                            visibleState,
                            navigator,
                            owner,
                            subtitleState,
                            copiedState,
                            actionState,
                            description,
                            context
                        )
                        composer.storeValue(content)
                    }
                    // The cached PendingInviteKit is used as the list's item content Callback.
                    val listContent = content as Callback
                    composer.end(false)
                    // The value field is cast to ListState here, so a kind 1 instance must have
                    // been built with the list constructor.
                    AuthButton.list(
                        fill, this.value as ListState, padding, false, spacing, alignment, null, false, listContent,
                        composer, 221574, 200
                    )
                }
                // Both branches return Unit whether they skipped or composed.
                return Unit
            }
        }
    }
}
