/*
 * Renders one of four Compose content blocks from a single function object whose invoke takes a
 * scope, a Composer and an integer of change flags. Each constructor fixes kind and stores its
 * arguments in the same nine fields, so a field's type and role depend on which constructor ran,
 * and invoke casts each field back to that type. At render time each branch reads MutableState
 * values to choose between a spinner, an error banner, an empty-state text and a list. Clicks go
 * through action objects such as DocumentAction, RevokeKeyAction and MoveToProjectAction, which
 * the branches build from the shared fields. Each action is handed to composer.f0 and reused from
 * composer.L() until one of its inputs is reported as changed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.assistant

import L.T_2
import P.B
import P.L
import P.O
import P.P
import P.P_3
import P.V
import P.Z
import P.f
import P.f0
import P.h
import P.i0
import P.k
import P.l
import P.m
import P.p
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.actions.IndexedAction
import app.actions.LaunchAction
import app.actions.LoadOlderWorksAction
import app.actions.MoveToProjectAction
import app.actions.RevokeKeyAction
import app.assistant.StateResetter as StateAction
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.LimaColors
import app.lima.theme.AppTypography as LimaTypography
import app.media2.RpcClient
import app.support.ui.ModelIcons
import app.text.ErrorText
import app.ui.components.ModelPickerComponents
import app.works.WorksQuery
import org.json.JSONObject
import w.g0_2
import w.k0_2
import androidx.compose.runtime.Composer

/**
 * Composable content shared by several screens, chosen by [kind]:
 * 0 = project documents card, 1 = API keys card, 2 = "older works" list item, else = move-to-project dialog.
 */
@Suppress("UNCHECKED_CAST")
class DocumentSectionsContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke. The constructor taking a WorksQuery sets 2, the one taking
     * u4.c_2 sixth sets 1, the one starting with a String sets 3, and the one starting with
     * AppTheme sets 0. No constructor sets any other value, so the else branch runs only for 3.
     */
    @JvmField val kind: Int
    /**
     * Kind 0 holds the AppTheme whose muted color tints the texts. Kind 1 holds the MutableState
     * with the List<JSONObject> of keys. Kind 2 holds a p4.x_2 passed to LoadOlderWorksAction.
     * Kind 3 holds the String inserted into the dialog title.
     */
    @JvmField val provider: Any?
    @JvmField val state: RpcClient
    /**
     * Kind 0 holds the c.h passed to LaunchAction. Kind 1 holds a MutableState whose Number caps
     * how many unrevoked keys allow the create button. Kind 2 holds the WorksQuery. Kind 3 holds
     * the String used as sourceId by both move actions.
     */
    @JvmField val project: Any?
    @JvmField val callback: Any?
    @JvmField val loading: MutableState<*>
    /**
     * Kind 0 holds the Boolean that selects the document spinner. Kinds 1 and 3 hold the String?
     * for the error banner, and it is passed to RevokeKeyAction and to both move actions. Kind 2
     * only passes it on to LoadOlderWorksAction.
     */
    @JvmField val errorText: MutableState<*>
    /**
     * Kind 0 holds the List<JSONObject> of documents to list. Kind 1 holds the state handed to the
     * dismiss StateAction and to RevokeKeyAction, and it is never read directly here. Kind 3 holds
     * the project list state given to both move actions.
     */
    @JvmField val documents: MutableState<*>
    /**
     * Kind 0 holds the Boolean that marks an upload as running. Kind 1 holds the Boolean that
     * chooses between the key list and the plain message. Kind 3 holds the List<JSONObject> of
     * project options shown in the dialog.
     */
    @JvmField val hasDocuments: MutableState<*>
    /**
     * Kinds 0, 1 and 3 hold the u4.c_2 given as the first argument to every per-row action and
     * checked through composer.h for changes. Kind 2 holds a MutableState passed to
     * LoadOlderWorksAction.
     */
    @JvmField val api: Any?

    constructor(
        project: WorksQuery,
        loading: MutableState<*>,
        errorText: MutableState<*>,
        documents: MutableState<*>,
        hasDocuments: MutableState<*>,
        api: MutableState<*>,
        callback: String,
        provider: p4.x_2,
        state: RpcClient,
    ) {
        // In kind 2, callback holds a String, and every stored field is forwarded unchanged to
        // LoadOlderWorksAction when the button's action is built.
        kind = 2
        this.provider = provider
        this.state = state
        this.project = project
        this.callback = callback
        this.loading = loading
        this.errorText = errorText
        this.documents = documents
        this.hasDocuments = hasDocuments
        this.api = api
    }

    /**
     * In kind 1, callback holds the MutableState that the create-key StateAction receives, and
     * project holds the limit state read for canCreate.
     */
    constructor(
        loading: MutableState<*>,
        errorText: MutableState<*>,
        documents: MutableState<*>,
        hasDocuments: MutableState<*>,
        provider: MutableState<*>,
        api: u4.c_2,
        state: RpcClient,
        project: MutableState<*>,
        callback: MutableState<*>,
    ) {
        kind = 1
        this.loading = loading
        this.errorText = errorText
        this.documents = documents
        this.hasDocuments = hasDocuments
        this.provider = provider
        this.api = api
        this.state = state
        this.project = project
        this.callback = callback
    }

    /**
     * In kind 3, callback is the close lambda, used both by the bottom button and by each move
     * action.
     */
    constructor(
        provider: String,
        loading: MutableState<*>,
        errorText: MutableState<*>,
        api: u4.c_2,
        state: RpcClient,
        project: String,
        callback: () -> Unit,
        documents: MutableState<*>,
        hasDocuments: MutableState<*>,
    ) {
        kind = 3
        this.provider = provider
        this.loading = loading
        this.errorText = errorText
        this.api = api
        this.state = state
        this.project = project
        this.callback = callback
        this.documents = documents
        this.hasDocuments = hasDocuments
    }

    /**
     * In kind 0, callback is a MutableIntState shared by the banner's IndexedAction and every
     * DocumentAction.
     */
    constructor(
        provider: AppTheme,
        project: c.h,
        loading: MutableState<*>,
        callback: MutableIntState,
        errorText: MutableState<*>,
        documents: MutableState<*>,
        api: u4.c_2,
        state: RpcClient,
        hasDocuments: MutableState<*>,
    ) {
        kind = 0
        this.provider = provider
        this.project = project
        this.loading = loading
        this.callback = callback
        this.errorText = errorText
        this.documents = documents
        this.api = api
        this.state = state
        this.hasDocuments = hasDocuments
    }

    /**
     * Every branch returns Unit. The casts on scopeArg, composerArg and changedArg assume the
     * argument types used by the branch's own kind, so passing another type throws
     * ClassCastException.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val cardScope = scopeArg as w.x_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // When bits 6 of changed are clear, 4 or 2 is OR-ed in according to
                // composer.f(cardScope), and the result is masked with 0x13. For example, changed
                // 18 keeps its value because 18 and 6 is 2, and 18 and 0x13 is 18, so composer.P()
                // runs instead of the body if composer.B() is true. Changed 0 becomes 2 or 4,
                // which is never 18, so the body runs.
                if (((if ((changed and 6) == 0) changed or (if (composer.f(cardScope)) 4 else 2) else changed) and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    val textStyle = LimaTypography.text
                    val colors = provider as AppTheme
                    // Drawn on every pass that is not skipped, ahead of the banner, spinner or
                    // list, in the stored theme's muted color.
                    T_2.b(
                        "\u0633\u0646\u062f\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0647\u0631 \u06af\u0641\u062a\u06af\u0648\u06cc \u0627\u06cc\u0646 \u067e\u0631\u0648\u0698\u0647 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u0627\u0632 \u0622\u0646\u200c\u0647\u0627 \u067e\u0627\u0633\u062e \u0628\u06af\u06cc\u0631\u062f.",
                        null, colors.muted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0,
                        65530
                    )
                    // In this kind, loading carries the error message. A null value draws no
                    // banner, and composer.V at the next step is still closed by composer.p(false)
                    // on both paths.
                    val error = loading.value as String?
                    composer.V(211519112)
                    val empty = P.m_2.a
                    if (error != null) {
                        composer.V(-1191500479)
                        // The dismiss action is built only when composer.L() returns the same
                        // object as empty. No input is checked for change, so later renders reuse
                        // the first IndexedAction.
                        var rememberedDismiss = composer.L()
                        if (rememberedDismiss === empty) {
                            // IndexedAction gets the constant 10 together with the int state that
                            // each DocumentAction also receives.
                            rememberedDismiss = IndexedAction(10, callback as MutableIntState)
                            composer.f0(rememberedDismiss)
                        }
                        val onDismiss = rememberedDismiss as () -> Unit
                        composer.p(false)
                        ErrorText.ErrorBanner(error, null, onDismiss, composer, 384, 2)
                    }
                    composer.p(false)
                    // errorText holds a Boolean in this kind. True shows only the spinner box, and
                    // false shows either the empty text or the document column.
                    val loadingDocuments = errorText.value as Boolean
                    val start = b0.b_2.p
                    val modifier = b0.n_2.a
                    if (loadingDocuments) {
                        composer.V(211522090)
                        val boxModifier = androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.d_2.c(modifier, 1f), 0f, 16f, 1
                        )
                        val boxPolicy = w.p_2.e(b0.b_2.h, false)
                        val boxHash = composer.P_3
                        val boxLocals = composer.m()
                        val boxContent = b0.a_2.d(composer, boxModifier)
                        val factory = z0.j_2.b
                        // Every box, row and column in this file follows this sequence. It calls
                        // composer.Z, then composer.l(factory) when composer.O is true or
                        // composer.i0 otherwise, then writes the policy, the locals, the hash and
                        // the content through z0.j_2 keys. After its children it is closed by
                        // composer.p(true).
                        composer.Z()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.i0()
                        }
                        P.d_2.X(composer, z0.j_2.f, boxPolicy)
                        P.d_2.X(composer, z0.j_2.e, boxLocals)
                        val setHash = z0.j_2.g
                        // kotlin.jvm.internal.k_2.k runs when composer.O is true or when
                        // composer.L() no longer equals the value read from composer.P_3 before
                        // this node began.
                        if (composer.O || composer.L() != boxHash) {
                            kotlin.jvm.internal.k_2.k(boxHash, composer, boxHash, setHash)
                        }
                        P.d_2.X(composer, z0.j_2.d, boxContent)
                        ErrorText.Spinner(null, 20f, null, composer, 48, 5)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        val docs = documents
                        // An empty list draws only the empty-state text. A non-empty list builds a
                        // column with one entry per document.
                        if ((docs.value as List<*>).isEmpty()) {
                            composer.V(-2032565877)
                            T_2.b(
                                "\u0647\u0646\u0648\u0632 \u0633\u0646\u062f\u06cc \u0628\u0647 \u0627\u06cc\u0646 \u067e\u0631\u0648\u0698\u0647 \u0627\u0636\u0627\u0641\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.",
                                null, colors.muted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle,
                                composer, 6, 0, 65530
                            )
                            composer.p(false)
                        } else {
                            composer.V(211534476)
                            val columnPolicy = w.v_2.a(w.k_2.c, start, composer, 0)
                            val columnHash = composer.P_3
                            val columnLocals = composer.m()
                            val columnContent = b0.a_2.d(composer, modifier)
                            val factory = z0.j_2.b
                            composer.Z()
                            if (composer.O) {
                                composer.l(factory)
                            } else {
                                composer.i0()
                            }
                            P.d_2.X(composer, z0.j_2.f, columnPolicy)
                            P.d_2.X(composer, z0.j_2.e, columnLocals)
                            val setHash = z0.j_2.g
                            if (composer.O || composer.L() != columnHash) {
                                kotlin.jvm.internal.k_2.k(columnHash, composer, columnHash, setHash)
                            }
                            P.d_2.X(composer, z0.j_2.d, columnContent)
                            // Each composer.V in this file is closed by one composer.p(false) on
                            // every path, and each composer.Z by one composer.p(true). Adding or
                            // moving a step must keep these pairs matched.
                            composer.V(-1191485126)
                            (docs.value as List<JSONObject>).forEachIndexed { index, document ->
                                composer.V(-1191484016)
                                // A divider goes before every document except the first, so three
                                // documents get two dividers. The surrounding V and p(false) pair
                                // is entered whether or not the divider is drawn.
                                if (index > 0) {
                                    ErrorText.SectionDivider(null, null, composer, 0, 3)
                                }
                                composer.p(false)
                                composer.V(-205241208)
                                val scope = api as u4.c_2
                                val scopeChanged = composer.h(scope)
                                val client = state
                                // The action is rebuilt when the scope, the RpcClient or this
                                // document object is reported as changed. Otherwise the object
                                // from composer.L() is reused, unless that object is the empty
                                // marker.
                                val actionChanged = scopeChanged or composer.h(client) or composer.h(document)
                                var rememberedAction = composer.L()
                                if (actionChanged || rememberedAction === empty) {
                                    // DocumentAction receives the state the banner above reads,
                                    // plus the int state the banner's dismiss uses, so both
                                    // actions act on shared state.
                                    rememberedAction = DocumentAction(scope, client, document, callback as MutableIntState, loading, 1)
                                    composer.f0(rememberedAction)
                                }
                                val onAction = rememberedAction as () -> Unit
                                composer.p(false)
                                com.bumptech.glide.c_2.g(document, onAction, composer, 0)
                            }
                            composer.p(false)
                            composer.p(true)
                            composer.p(false)
                        }
                    }
                    val uploading = hasDocuments
                    // The label follows the upload flag. The same Boolean disables the button and
                    // marks it busy, so during an upload it cannot be pressed again.
                    val label = if (uploading.value as Boolean)
                        "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc\u2026"
                    else
                        "\u0627\u0641\u0632\u0648\u062f\u0646 \u0633\u0646\u062f"
                    val icon = ModelIcons.upload.value as o0.e_2
                    val variant = ButtonKind.Outline
                    val enabled = !(uploading.value as Boolean)
                    val busy = uploading.value as Boolean
                    val alignStart = HorizontalAlignElement(start)
                    composer.V(211563703)
                    // LaunchAction wraps the c.h with the constant 3 and is rebuilt only when
                    // composer.h reports the c.h as changed.
                    val launcher = project as c.h
                    val launcherChanged = composer.h(launcher)
                    var rememberedAdd = composer.L()
                    if (launcherChanged || rememberedAdd === empty) {
                        rememberedAdd = LaunchAction(launcher, 3)
                        composer.f0(rememberedAdd)
                    }
                    val onAdd = rememberedAdd as () -> Unit
                    composer.p(false)
                    ModelPickerComponents.LimaButton(
                        onAdd, alignStart, label, variant, null, enabled, busy, icon, null, null, null, null, false,
                        false, null, composer, 3072, 0, 32528
                    )
                }
                Unit
            }
            1 -> {
                val cardScope = scopeArg as w.x_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // This uses the same flag test as kind 0. For example, changed 2 with composer.f
                // false stays 2, which is not 18, so the key card body is drawn.
                if (((if ((changed and 6) == 0) changed or (if (composer.f(cardScope)) 4 else 2) else changed) and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    val textStyle = LimaTypography.text
                    // Colors come from composer.k(LimaColors.LocalColors) because provider holds
                    // the key list state in this kind rather than a theme.
                    val localColors = LimaColors.LocalColors
                    T_2.b(
                        "\u06a9\u0644\u06cc\u062f\u0647\u0627 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u0634\u0645\u0627 \u0628\u0647 API \u0644\u06cc\u0645\u0627 \u0631\u0627 \u0628\u0627\u0632 \u0645\u06cc\u200c\u06a9\u0646\u0646\u062f. \u06a9\u0644\u06cc\u062f \u0631\u0627 \u0645\u062b\u0644 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u06af\u0647 \u062f\u0627\u0631\u06cc\u062f.",
                        null, (composer.k(localColors) as AppTheme).muted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, textStyle, composer, 6, 0, 65530
                    )
                    // A true value draws only an 18-size spinner in a padded box, and neither the
                    // error banner nor the key list.
                    val loadingKeys = loading.value as Boolean
                    val modifier = b0.n_2.a
                    if (loadingKeys) {
                        composer.V(-2085214437)
                        val boxModifier = androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.d_2.c(modifier, 1f), 0f, 12f, 1
                        )
                        val boxPolicy = w.p_2.e(b0.b_2.h, false)
                        val boxHash = composer.P_3
                        val boxLocals = composer.m()
                        val boxContent = b0.a_2.d(composer, boxModifier)
                        val factory = z0.j_2.b
                        composer.Z()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.i0()
                        }
                        P.d_2.X(composer, z0.j_2.f, boxPolicy)
                        P.d_2.X(composer, z0.j_2.e, boxLocals)
                        val setHash = z0.j_2.g
                        if (composer.O || composer.L() != boxHash) {
                            kotlin.jvm.internal.k_2.k(boxHash, composer, boxHash, setHash)
                        }
                        P.d_2.X(composer, z0.j_2.d, boxContent)
                        ErrorText.Spinner(null, 18f, null, composer, 48, 5)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        val error = errorText
                        val errorValue = error.value as String?
                        val empty = P.m_2.a
                        val keyList = documents
                        // The error banner takes precedence over the key list. With no error,
                        // hasDocuments chooses between the key list with its create button and the
                        // message drawn in the final else.
                        if (errorValue != null) {
                            composer.V(-2085208802)
                            val message = (error.value as String?) ?: ""
                            composer.V(-2085207501)
                            var rememberedDismiss = composer.L()
                            if (rememberedDismiss === empty) {
                                // StateAction receives the key list state and the constant 17. It
                                // is built once, when composer.L() returns the empty marker.
                                rememberedDismiss = StateAction(keyList, 17)
                                composer.f0(rememberedDismiss)
                            }
                            val onDismiss = rememberedDismiss as () -> Unit
                            composer.p(false)
                            ErrorText.ErrorBanner(message, null, onDismiss, composer, 384, 2)
                            composer.p(false)
                        } else if (hasDocuments.value as Boolean) {
                            composer.V(-216604595)
                            composer.V(-2085198753)
                            val keys = provider as MutableState<*>
                            // An empty list adds the empty-state text, but the loop below then
                            // runs zero times and the create button is still drawn.
                            if ((keys.value as List<*>).isEmpty()) {
                                T_2.b(
                                    "\u0647\u0646\u0648\u0632 \u06a9\u0644\u06cc\u062f\u06cc \u0646\u0633\u0627\u062e\u062a\u0647\u200c\u0627\u06cc\u062f.",
                                    null, (composer.k(localColors) as AppTheme).muted, 0L, null, null, null, 0L, null, null, 0L, 0,
                                    false, 0, 0, null, textStyle, composer, 6, 0, 65530
                                )
                            }
                            composer.p(false)
                            composer.V(-2085191706)
                            val start = b0.b_2.p
                            (keys.value as List<JSONObject>).forEachIndexed { index, key ->
                                composer.V(-2085191646)
                                if (index > 0) {
                                    ErrorText.SectionDivider(null, null, composer, 0, 3)
                                }
                                composer.p(false)
                                val rowModifier = androidx.compose.foundation.layout.a_2.j(
                                    androidx.compose.foundation.layout.d_2.c(modifier, 1f), 0f, 6f, 1
                                )
                                val centerVertically = b0.b_2.n
                                val rowPolicy = g0_2.b(w.k_2.g(8f), centerVertically, composer, 54)
                                val rowHash = composer.P_3
                                val rowLocals = composer.m()
                                val rowContent = b0.a_2.d(composer, rowModifier)
                                val factory = z0.j_2.b
                                composer.Z()
                                if (composer.O) {
                                    composer.l(factory)
                                } else {
                                    composer.i0()
                                }
                                val setPolicy = z0.j_2.f
                                P.d_2.X(composer, setPolicy, rowPolicy)
                                val setLocals = z0.j_2.e
                                P.d_2.X(composer, setLocals, rowLocals)
                                val setHash = z0.j_2.g
                                if (composer.O || composer.L() != rowHash) {
                                    kotlin.jvm.internal.k_2.k(rowHash, composer, rowHash, setHash)
                                }
                                val setModifier = z0.j_2.d
                                P.d_2.X(composer, setModifier, rowContent)
                                // The inner column uses the modifier from k0_2.a.a(true) instead
                                // of the plain modifier, and it holds the name, the prefix and the
                                // revoked label.
                                val weighted = k0_2.a.a(true)
                                val columnPolicy = w.v_2.a(w.k_2.g(2f), start, composer, 6)
                                val columnHash = composer.P_3
                                val columnLocals = composer.m()
                                val columnContent = b0.a_2.d(composer, weighted)
                                composer.Z()
                                if (composer.O) {
                                    composer.l(factory)
                                } else {
                                    composer.i0()
                                }
                                P.d_2.X(composer, setPolicy, columnPolicy)
                                P.d_2.X(composer, setLocals, columnLocals)
                                if (composer.O || composer.L() != columnHash) {
                                    kotlin.jvm.internal.k_2.k(columnHash, composer, columnHash, setHash)
                                }
                                P.d_2.X(composer, setModifier, columnContent)
                                // JSONObject.optString returns an empty string for a missing name,
                                // so a key without one still gets a row.
                                val name = key.optString("name")
                                T_2.b(
                                    name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                    LimaTypography.label, composer, 0, 0, 65534
                                )
                                // The stored prefix gets U+2026 appended. A key with prefix "ab12"
                                // shows as "ab12…", and a missing prefix shows only the ellipsis.
                                val prefix = key.optString("prefix") + "\u2026"
                                val caption = LimaTypography.caption
                                val rowColors = LimaColors.LocalColors
                                T_2.b(
                                    prefix, null, (composer.k(rowColors) as AppTheme).muted, 0L, null, null, null, 0L, null, null, 0L, 0,
                                    false, 0, 0, null, caption, composer, 0, 0, 65530
                                )
                                composer.V(440600698)
                                val revokedAt = key.optString("revokedAt")
                                // A non-empty revokedAt adds the revoked label in the danger
                                // color. The check below tests the same field for length 0, so
                                // each row shows either this label or the revoke button, never
                                // both.
                                if (revokedAt.length > 0) {
                                    T_2.b(
                                        "\u0644\u063a\u0648\u200c\u0634\u062f\u0647", null, (composer.k(rowColors) as AppTheme).danger,
                                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, caption, composer,
                                        6, 0, 65530
                                    )
                                }
                                composer.p(false)
                                composer.p(true)
                                composer.V(1634802557)
                                val revokedAtCheck = key.optString("revokedAt")
                                if (revokedAtCheck.length == 0) {
                                    composer.V(1634805361)
                                    val scope = api as u4.c_2
                                    val scopeChanged = composer.h(scope)
                                    val client = state
                                    // The revoke action is rebuilt when the scope, the client or
                                    // this key object is reported as changed.
                                    val actionChanged = scopeChanged or composer.h(client) or composer.h(key)
                                    var rememberedRevoke = composer.L()
                                    if (actionChanged || rememberedRevoke === empty) {
                                        val errorState = errorText
                                        // RevokeKeyAction is given the key list state and the
                                        // error state, the same error state that feeds the banner
                                        // in this card.
                                        rememberedRevoke = RevokeKeyAction(scope, client, key, keyList, errorState)
                                        composer.f0(rememberedRevoke)
                                    }
                                    val onRevoke = rememberedRevoke as () -> Unit
                                    composer.p(false)
                                    ModelPickerComponents.LimaTextButton("\u0644\u063a\u0648", onRevoke, null, false, caption, composer, 6, 12)
                                }
                                composer.p(false)
                                composer.p(true)
                            }
                            composer.p(false)
                            // Keys with an empty revokedAt are counted as active. For example,
                            // keys a and b unrevoked and c revoked give 2.
                            val activeCount = (keys.value as List<JSONObject>).count { it.optString("revokedAt").isEmpty() }
                            val variant = ButtonKind.Outline
                            val size = ButtonSize.Sm
                            // With limit 2 and that count of 2, 2 < 2 is false, so the create
                            // button is disabled. With limit 3, the button is enabled.
                            val limit = project as MutableState<*>
                            // A limit of zero or less means no limit on active keys
                            val canCreate = (limit.value as Number).toInt() <= 0
                                    || activeCount < (limit.value as Number).toInt()
                            val alignStart = HorizontalAlignElement(start)
                            composer.V(-2085136359)
                            var rememberedCreate = composer.L()
                            // The create action is built once from callback's MutableState and the
                            // constant 18. It never changes while composer.L() returns it.
                            if (rememberedCreate === empty) {
                                val createState = callback as MutableState<*>
                                rememberedCreate = StateAction(createState, 18)
                                composer.f0(rememberedCreate)
                            }
                            val onCreate = rememberedCreate as () -> Unit
                            composer.p(false)
                            // Only canCreate gates this button, and it is never shown as busy.
                            ModelPickerComponents.LimaButton(
                                onCreate, alignStart, "\u0633\u0627\u062e\u062a \u06a9\u0644\u06cc\u062f", variant, size, canCreate,
                                false, null, null, null, null, null, false, false, null, composer, 28038, 0, 32704
                            )
                            composer.p(false)
                        } else {
                            composer.V(-216878883)
                            // Shown when hasDocuments is false, in place of the key list and the
                            // create button.
                            T_2.b(
                                "\u0633\u0627\u062e\u062a \u06a9\u0644\u06cc\u062f \u062f\u0631 \u067e\u0644\u0646 \u0641\u0639\u0644\u06cc \u0634\u0645\u0627 \u0646\u06cc\u0633\u062a. \u0628\u0627 \u0627\u0631\u062a\u0642\u0627\u06cc \u0637\u0631\u062d \u0628\u0627\u0632 \u0645\u06cc\u200c\u0634\u0648\u062f.",
                                null, (composer.k(localColors) as AppTheme).muted, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, textStyle, composer, 6, 0, 65530
                            )
                            composer.p(false)
                        }
                    }
                }
                Unit
            }
            2 -> {
                val itemScope = scopeArg as x.c_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Bits 0x11 of changed must equal 16 for a skip, and composer.B() must also return
                // true. For example, 16 can skip, while 17 and 0 always draw the button.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    val variant = ButtonKind.Outline
                    val busy = loading
                    val enabled = !(busy.value as Boolean)
                    composer.V(-1222538529)
                    // The load action is rebuilt when the p4.x_2 or the client changes, checked
                    // through composer.h, or when the query or the String changes, checked through
                    // composer.f.
                    val actionChanged = composer.h(provider as p4.x_2) or composer.h(state) or
                            composer.f(project as WorksQuery) or composer.f(callback as String)
                    var rememberedLoad = composer.L()
                    if (actionChanged || rememberedLoad === P.m_2.a) {
                        // loading is passed as the busy flag, so the action shares the same
                        // Boolean that disables the button.
                        rememberedLoad = LoadOlderWorksAction(
                            project as WorksQuery, errorText, documents, hasDocuments, busy, api as MutableState<*>,
                            callback as String, provider as p4.x_2, state
                        )
                        composer.f0(rememberedLoad)
                    }
                    val onLoad = rememberedLoad as () -> Unit
                    composer.p(false)
                    // The button is enabled only while the busy Boolean is false, so a second load
                    // cannot start during one already running.
                    ModelPickerComponents.LimaButton(
                        onLoad, null, "\u0622\u062b\u0627\u0631 \u0642\u062f\u06cc\u0645\u06cc\u200c\u062a\u0631",
                        variant, null, enabled, false, null, null, null, null, null, false, false, null, composer, 3456, 0,
                        32722
                    )
                }
                Unit
            }
            else -> {
                val dialogScope = scopeArg as w.x_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // This uses the same skip test as kind 2. Changed 16 with composer.B() true calls
                // composer.P() and draws no part of the dialog.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // The provider String is embedded in the title text through string
                    // interpolation.
                    T_2.b(
                        "\u0627\u0646\u062a\u0642\u0627\u0644 \u00ab${provider as String}\u00bb", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        LimaTypography.title, composer, 0, 0, 65534
                    )
                    val textStyle = LimaTypography.text
                    T_2.b(
                        "\u067e\u0631\u0648\u0698\u0647\u200c\u0627\u06cc \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f\u061b \u062f\u0633\u062a\u0648\u0631\u0647\u0627 \u0648 \u0633\u0646\u062f\u0647\u0627\u06cc \u0622\u0646\u060c \u0627\u0632 \u0627\u06cc\u0646 \u067e\u0633\u060c \u062f\u0631 \u067e\u0627\u0633\u062e\u200c\u0647\u0627 \u0628\u0647 \u06a9\u0627\u0631 \u0645\u06cc\u200c\u0631\u0648\u0646\u062f.",
                        null, (composer.k(LimaColors.LocalColors) as AppTheme).muted, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, textStyle, composer, 6, 0, 65530
                    )
                    // A true value replaces the banner and the option list with the spinner box.
                    // The close row after this if still draws either way.
                    val loadingProjects = loading.value as Boolean
                    val modifier = b0.n_2.a
                    if (loadingProjects) {
                        composer.V(1425411225)
                        val boxModifier = androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.d_2.c(modifier, 1f), 0f, 12f, 1
                        )
                        val boxPolicy = w.p_2.e(b0.b_2.h, false)
                        val boxHash = composer.P_3
                        val boxLocals = composer.m()
                        val boxContent = b0.a_2.d(composer, boxModifier)
                        val factory = z0.j_2.b
                        composer.Z()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.i0()
                        }
                        P.d_2.X(composer, z0.j_2.f, boxPolicy)
                        P.d_2.X(composer, z0.j_2.e, boxLocals)
                        val setHash = z0.j_2.g
                        if (composer.O || composer.L() != boxHash) {
                            kotlin.jvm.internal.k_2.k(boxHash, composer, boxHash, setHash)
                        }
                        P.d_2.X(composer, z0.j_2.d, boxContent)
                        ErrorText.Spinner(null, 18f, null, composer, 48, 5)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.V(1425642175)
                        val error = errorText.value as String?
                        composer.V(1985649910)
                        // The banner is given null for its dismiss action, so this dialog offers
                        // no way to clear the error from here.
                        if (error != null) {
                            ErrorText.ErrorBanner(error, null, null, composer, 0, 6)
                        }
                        composer.p(false)
                        // Scrollable list of projects, at most 320 high
                        val listModifier = q2.j_2.z(
                            androidx.compose.foundation.layout.d_2.g(
                                androidx.compose.foundation.layout.d_2.c(modifier, 1f), 0f, 320f, 1
                            ), q2.j_2.u(composer)
                        )
                        val columnPolicy = w.v_2.a(w.k_2.c, b0.b_2.p, composer, 0)
                        val columnHash = composer.P_3
                        val columnLocals = composer.m()
                        val columnContent = b0.a_2.d(composer, listModifier)
                        val factory = z0.j_2.b
                        composer.Z()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.i0()
                        }
                        P.d_2.X(composer, z0.j_2.f, columnPolicy)
                        P.d_2.X(composer, z0.j_2.e, columnLocals)
                        val setHash = z0.j_2.g
                        if (composer.O || composer.L() != columnHash) {
                            kotlin.jvm.internal.k_2.k(columnHash, composer, columnHash, setHash)
                        }
                        P.d_2.X(composer, z0.j_2.d, columnContent)
                        composer.V(1788468705)
                        // The change checks are chained: scope, client, sourceId and onClose. Any
                        // one of them reported as changed rebuilds the no-project action.
                        val scope = api as u4.c_2
                        val scopeChanged = composer.h(scope)
                        val client = state
                        val clientChanged = scopeChanged or composer.h(client)
                        val sourceId = project as String
                        val sourceChanged = clientChanged or composer.f(sourceId)
                        val onClose = callback as () -> Unit
                        val actionChanged = sourceChanged or composer.f(onClose)
                        var rememberedMove = composer.L()
                        val empty = P.m_2.a
                        val projectList = documents
                        val errorState = errorText
                        if (actionChanged || rememberedMove === empty) {
                            // MoveWithoutProjectAction gets the constant 1 and is drawn before the
                            // project options, so that entry stays first in the list.
                            rememberedMove = MoveWithoutProjectAction(scope, projectList, client, sourceId, onClose, errorState, 1)
                            composer.f0(rememberedMove)
                        }
                        val onNoProject = rememberedMove as () -> Unit
                        composer.p(false)
                        com.bumptech.glide.d_2.o(
                            "\u0628\u062f\u0648\u0646 \u067e\u0631\u0648\u0698\u0647", onNoProject, composer,
                            6
                        )
                        composer.V(1788492483)
                        // Each project option adds one entry after the no-project entry. An empty
                        // list leaves only that entry.
                        for (option in hasDocuments.value as List<JSONObject>) {
                            val name = option.optString("name")
                            composer.V(-2099616226)
                            // The per-option action also depends on the option object itself, so
                            // replacing a JSONObject in the list rebuilds only that entry's
                            // action.
                            val optionChanged = composer.h(scope) or composer.h(client) or composer.f(sourceId) or
                                    composer.h(option) or composer.f(onClose)
                            var rememberedOption = composer.L()
                            if (optionChanged || rememberedOption === empty) {
                                // MoveToProjectAction takes the same arguments as the no-project
                                // action plus the selected option, in place of the constant.
                                rememberedOption = MoveToProjectAction(scope, projectList, client, sourceId, option, onClose, errorState)
                                composer.f0(rememberedOption)
                            }
                            val onSelect = rememberedOption as () -> Unit
                            composer.p(false)
                            com.bumptech.glide.d_2.o(name, onSelect, composer, 0)
                        }
                        composer.p(false)
                        composer.p(true)
                        composer.p(false)
                    }
                    // This row follows the loading and list branches, so it is drawn whether or
                    // not projects are still loading.
                    val rowModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1f)
                    val rowPolicy = g0_2.b(w.k_2.b, b0.b_2.m, composer, 6)
                    val rowHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowContent = b0.a_2.d(composer, rowModifier)
                    val factory = z0.j_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    P.d_2.X(composer, z0.j_2.f, rowPolicy)
                    P.d_2.X(composer, z0.j_2.e, rowLocals)
                    val setHash = z0.j_2.g
                    if (composer.O || composer.L() != rowHash) {
                        kotlin.jvm.internal.k_2.k(rowHash, composer, rowHash, setHash)
                    }
                    P.d_2.X(composer, z0.j_2.d, rowContent)
                    val variant = ButtonKind.Outline
                    val size = ButtonSize.Sm
                    // The close lambda from callback is passed straight to the button with no
                    // remembered wrapper.
                    ModelPickerComponents.LimaButton(
                        callback as () -> Unit, null, "\u0628\u0633\u062a\u0646", variant, size, false, false, null, null,
                        null, null, null, false, false, null, composer, 28032, 0, 32738
                    )
                    composer.p(true)
                }
                Unit
            }
        }
    }
}
