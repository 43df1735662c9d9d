/*
 * Renders one of three Compose content blocks through the single entry point b, chosen by kind.
 * The blocks are a list of chat cards, a header with media filter chips plus a search field and an
 * optional error, or an error message with a retry button. The untyped fields onEvent, payload and
 * sheetState change meaning with kind and are cast inside each branch, so the constructor used
 * must match the branch that will run. Callbacks given to child composables are rebuilt only when
 * their inputs change; otherwise the value read back from composer.L() is reused.
 */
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
import androidx.compose.runtime.MutableIntState
import P.h
import P.i0
import P.l
import P.m
import P.p
import P.raw.T0_2
import P.raw.b0_2
import app.actions.ItemAction
import app.actions.SelectAction
import app.actions.StateAction
import app.components.Buttons
import app.components.Chips
import app.ui.helpers.TextFieldComponents as TextFields
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.content.AppIcons
import app.input.TextStateUpdater
import app.loading.Loader
import app.loading.RetryAction
import app.media.ClearQueryContent
import app.media.MediaFilter
import app.media.SearchIconContent
import app.lima.theme.LimaColors as AppColors
import app.lima.theme.AppTypography
import app.ui.Widgets
import org.json.JSONObject
import w.g0_2
import androidx.compose.runtime.Composer

/**
 * Field types depend on the branch. For kind 0, onEvent and payload are g4.c_2 callbacks and
 * sheetState must be a MutableIntState. For kind 1, onEvent is AppColors, payload a b0_2 holding
 * the selected MediaFilter, chatsState the query String and sheetState a b0_2 holding an error
 * String. Any other kind expects AppColors, a u4.c_2, a Loader and a b0_2 holding a String?. A
 * mismatch shows up as a ClassCastException when b runs, not at construction.
 */
class ChatContentLambda : g4.f_2 {
    // Selects which of the three content blocks b renders.
    @JvmField
    val kind: Int

    @JvmField
    val chatsState: b0_2

    @JvmField
    val onEvent: Any?

    @JvmField
    val payload: Any?

    @JvmField
    val sheetState: Any?

    constructor(
        kind: Int,
        chatsState: b0_2,
        sheetState: b0_2,
        onEvent: Any?,
        payload: Any?,
    ) {
        // kind comes from the caller, so this constructor can feed any branch; the argument types
        // it accepts are wider than the casts done inside b.
        this.kind = kind
        this.chatsState = chatsState
        this.onEvent = onEvent
        this.payload = payload
        this.sheetState = sheetState
    }

    /**
     * Fixes kind at 2, so b always takes the else branch, and the parameter types match the casts
     * that branch performs.
     */
    constructor(
        onEvent: AppColors,
        payload: u4.c_2,
        sheetState: Loader,
        chatsState: b0_2,
    ) {
        this.kind = 2
        this.onEvent = onEvent
        this.payload = payload
        this.sheetState = sheetState
        this.chatsState = chatsState
    }

    /**
     * any2 is cast to the Composer and any3 to the changed mask; any1 is never read in any branch.
     */
    override fun b(
        any1: Any?,
        any2: Any?,
        any3: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val composer = any2 as Composer
                val changed = (any3 as Number).toInt()
                // Skip test: with changed = 16, 16 and 0x11 is 16, so if composer.B() is also true
                // only composer.P() runs. With changed = 17, 17 and 0x11 is 17, so the test fails
                // and the list is composed.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    (chatsState.value as List<*>).forEachIndexed { index, item ->
                        val card = item as JSONObject?
                        composer.V(-1955754373)
                        // Separators go only between cards: three cards give two separators, and
                        // one card or an empty list gives none.
                        if (index > 0) {
                            Widgets.separator(
                                androidx.compose.foundation.layout.a_2.j(b0.n_2.a, 4f, 0.0f, 2),
                                null,
                                composer,
                                6,
                                2,
                            )
                        }
                        composer.p(false)
                        composer.V(1207680357)
                        val primaryCallback = onEvent as g4.c_2
                        val primaryChanged = composer.f(primaryCallback) or composer.h(card)
                        var rememberedPrimary = composer.L()
                        val empty = P.m_2.a
                        // A new ItemAction with code 5 is built when composer.f or composer.h
                        // reports a change in the callback or card, or when composer.L() returned
                        // the empty marker. Otherwise the previously stored instance is reused.
                        if (primaryChanged || rememberedPrimary === empty) {
                            rememberedPrimary = ItemAction(primaryCallback, card, 5)
                            composer.f0(rememberedPrimary)
                        }
                        val primaryAction = rememberedPrimary as g4.a_2
                        composer.p(false)
                        composer.V(1207683041)
                        val secondaryCallback = payload as g4.c_2
                        // Mirrors the primary action, with payload as the callback and code 6,
                        // keyed on the same card.
                        val secondaryChanged = composer.f(secondaryCallback) or composer.h(card)
                        var rememberedSecondary = composer.L()
                        if (secondaryChanged || rememberedSecondary === empty) {
                            rememberedSecondary = ItemAction(secondaryCallback, card, 6)
                            composer.f0(rememberedSecondary)
                        }
                        val secondaryAction = rememberedSecondary as g4.a_2
                        var rememberedState = kotlin.jvm.internal.k_2.e(composer, false, 1207685576)
                        // This check has no change test, so the StateAction(12, ...) first stored
                        // is reused on later passes whatever sheetState holds by then.
                        if (rememberedState === empty) {
                            rememberedState = StateAction(12, sheetState as MutableIntState)
                            composer.f0(rememberedState)
                        }
                        val stateAction = rememberedState as g4.a_2
                        composer.p(false)
                        com.bumptech.glide.d_2.p(card, primaryAction, secondaryAction, stateAction, composer, 3072)
                    }
                }
            }
            1 -> {
                val composer = any2 as Composer
                val changed = (any3 as Number).toInt()
                // The inverse of the skip test in the other branches: the block is emitted unless
                // changed and 0x11 equals 16 and composer.B() is true.
                if ((changed and 0x11) != 16 || !composer.B()) {
                    val spacing = w.k_2.g(10f)
                    val modifier = b0.n_2.a
                    val start = b0.b_2.p
                    // The outer column uses 10f spacing and holds, in order, the header column,
                    // the chip row, the search field and the optional error.
                    val columnPolicy = w.v_2.a(spacing, start, composer, 6)
                    val keyHash = composer.P_3
                    val locals = composer.m()
                    val materialized = b0.a_2.d(composer, modifier)
                    val constructor = z0.j_2.b
                    // Each layout node here follows the same sequence. First composer.Z() runs,
                    // then composer.l(constructor) when composer.O is true or composer.i0() when
                    // it is false. Next the policy, locals, key hash (through k_2.k) and modifier
                    // are written. A later composer.p(true) ends the node.
                    composer.Z()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.i0()
                    }
                    val setPolicy = z0.j_2.f
                    P.d_2.X(composer, setPolicy, columnPolicy)
                    val setLocals = z0.j_2.e
                    P.d_2.X(composer, setLocals, locals)
                    val setKeyHash = z0.j_2.g
                    // The key hash is written only on the composer.O path or when composer.L()
                    // returns a different value.
                    if (composer.O || composer.L() != keyHash) {
                        kotlin.jvm.internal.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = z0.j_2.d
                    P.d_2.X(composer, setModifier, materialized)
                    // The header column reuses constructor and the four setters taken for the
                    // outer column; only its policy, locals, key hash and modifier are new.
                    val headerModifier = androidx.compose.foundation.layout.a_2.j(modifier, 4f, 0.0f, 2)
                    val headerPolicy = w.v_2.a(w.k_2.c, start, composer, 0)
                    val headerKeyHash = composer.P_3
                    val headerLocals = composer.m()
                    val headerMaterialized = b0.a_2.d(composer, headerModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.i0()
                    }
                    P.d_2.X(composer, setPolicy, headerPolicy)
                    P.d_2.X(composer, setLocals, headerLocals)
                    if (composer.O || composer.L() != headerKeyHash) {
                        kotlin.jvm.internal.k_2.k(headerKeyHash, composer, headerKeyHash, setKeyHash)
                    }
                    P.d_2.X(composer, setModifier, headerMaterialized)
                    T_2.b(
                        "\u06af\u0627\u0644\u0631\u06cc \u0645\u0646", null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, AppTypography.title, composer, 6, 0, 65534,
                    )
                    val bodyStyle = AppTypography.body
                    val colors = onEvent as AppColors
                    T_2.b(
                        "\u0647\u0645\u0647\u200c\u06cc \u062a\u0635\u0648\u06cc\u0631\u0647\u0627 \u0648 \u0648\u06cc\u062f\u06cc\u0648\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0633\u0627\u062e\u062a\u0647\u200c\u0627\u06cc\u062f\u061b \u0641\u0642\u0637 \u062e\u0648\u062f\u062a\u0627\u0646 \u0622\u0646\u200c\u0647\u0627 \u0631\u0627 \u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u062f.",
                        null, colors.mutedText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        bodyStyle, composer, 6, 0, 65530,
                    )
                    composer.p(true)
                    val chipsModifier = Chips.scrollHorizontally(modifier, Chips.rememberScroll(composer))
                    val rowPolicy = g0_2.b(w.k_2.g(6f), b0.b_2.m, composer, 6)
                    val rowKeyHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = b0.a_2.d(composer, chipsModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.i0()
                    }
                    P.d_2.X(composer, setPolicy, rowPolicy)
                    P.d_2.X(composer, setLocals, rowLocals)
                    if (composer.O || composer.L() != rowKeyHash) {
                        kotlin.jvm.internal.k_2.k(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    P.d_2.X(composer, setModifier, rowMaterialized)
                    composer.V(2019608016)
                    val empty = P.m_2.a
                    // One chip per MediaFilter entry, in declaration order. A chip is selected
                    // when payload's value equals that filter, so a null value leaves every chip
                    // unselected.
                    for (filter in MediaFilter.entries) {
                        val label = filter.label
                        val selectedState: T0_2 = payload as b0_2
                        val selected = (selectedState.value as MediaFilter?) == filter
                        composer.V(1336509262)
                        val selectChanged = composer.f(selectedState) or composer.f(filter)
                        var rememberedSelect = composer.L()
                        if (selectChanged || rememberedSelect === empty) {
                            rememberedSelect = SelectAction(filter, 7, selectedState)
                            composer.f0(rememberedSelect)
                        }
                        val selectAction = rememberedSelect as g4.a_2
                        composer.p(false)
                        // Icons are chosen by ordinal 0 to 3. An entry with any higher ordinal
                        // reaches the else case and throws C2.E_2, so adding a MediaFilter entry
                        // needs a matching case here.
                        val icon = when (filter.ordinal) {
                            0 -> AppIcons.allIcon.value as o0.e_2
                            1 -> AppIcons.imageIcon()
                            2 -> AppIcons.videoIcon.value as o0.e_2
                            3 -> AppIcons.otherIcon.value as o0.e_2
                            else -> throw C2.E_2(0)
                        }
                        Chips.chip(label, selected, selectAction, null, icon, false, 0.0f, null, null, 0.0f, composer, 0, 1000)
                    }
                    composer.p(false)
                    composer.p(true)
                    val queryState = chatsState
                    val query = queryState.value as String
                    val fieldHeight = 40f
                    composer.V(-1385964947)
                    // The clear control exists only for a non-empty query: an empty string gives a
                    // null trailing slot, while "a" gives ClearQueryContent over the same state.
                    val trailing = if ((queryState.value as String).length == 0) {
                        null
                    } else {
                        X.f_2.b(-1782276383, ClearQueryContent(queryState, 0), composer)
                    }
                    composer.p(false)
                    composer.V(-1385975135)
                    val queryChanged = composer.f(queryState)
                    var rememberedUpdater = composer.L()
                    // The TextStateUpdater with code 19 is rebuilt only when
                    // composer.f(queryState) reports a change or the slot is empty.
                    if (queryChanged || rememberedUpdater === empty) {
                        rememberedUpdater = TextStateUpdater(queryState, 19)
                        composer.f0(rememberedUpdater)
                    }
                    val onQueryChange = rememberedUpdater as g4.c_2
                    composer.p(false)
                    TextFields.FormTextField(
                        query, onQueryChange, null,
                        "\u062c\u0633\u062a\u200c\u0648\u062c\u0648 \u062f\u0631 \u067e\u0631\u0633\u0634\u200c\u0647\u0627\u2026",
                        false, false, false, false, 0, 0,
                        X.f_2.b(1939000687, SearchIconContent(colors, 0), composer), trailing, null,
                        null, null, null, false, null, fieldHeight, null, null, null, composer, 3072, 100663302, 0,
                        3929076,
                    )
                    // sheetState here is a b0_2 whose value is an error String; null leaves the
                    // message out and nothing else in this column depends on it.
                    val error = (sheetState as b0_2).value as String?
                    composer.V(-1385958089)
                    if (error != null) {
                        Widgets.errorMessage(error, null, null, composer, 0, 6)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.P()
                }
            }
            else -> {
                val composer = any2 as Composer
                val changed = (any3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    val gap = 8f
                    // gap 8f serves both as the column spacing and as the first argument to a_2.j
                    // on the message, so changing it moves both.
                    val spacing = w.k_2.g(gap)
                    val modifier = b0.n_2.a
                    val columnPolicy = w.v_2.a(spacing, b0.b_2.p, composer, 6)
                    val keyHash = composer.P_3
                    val locals = composer.m()
                    val materialized = b0.a_2.d(composer, modifier)
                    val constructor = z0.j_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.i0()
                    }
                    P.d_2.X(composer, z0.j_2.f, columnPolicy)
                    P.d_2.X(composer, z0.j_2.e, locals)
                    val setKeyHash = z0.j_2.g
                    if (composer.O || composer.L() != keyHash) {
                        kotlin.jvm.internal.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    P.d_2.X(composer, z0.j_2.d, materialized)
                    val value = chatsState.value as String?
                    val message = value ?: ""
                    val bodyStyle = AppTypography.body
                    val color = (onEvent as AppColors).errorText
                    T_2.b(
                        message, androidx.compose.foundation.layout.a_2.j(modifier, gap, 0.0f, 2), color, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 48, 0, 65528,
                    )
                    val variant = ButtonVariant.Outline
                    val size = ButtonSize.Sm
                    composer.V(347246731)
                    // RetryAction, made from the scope, the loader and code 0, is rebuilt only
                    // when composer.h reports a change in either of them or the slot is empty.
                    val scope = payload as u4.c_2
                    val scopeChanged = composer.h(scope)
                    val loader = sheetState as Loader
                    val retryChanged = scopeChanged or composer.h(loader)
                    var rememberedRetry = composer.L()
                    if (retryChanged || rememberedRetry === P.m_2.a) {
                        rememberedRetry = RetryAction(scope, loader, 0)
                        composer.f0(rememberedRetry)
                    }
                    val onRetry = rememberedRetry as g4.a_2
                    composer.p(false)
                    Buttons.button(
                        onRetry, null, "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647", variant, size,
                        false, false, null, null, null, null, null, false, false, null, composer, 28032, 0, 32738,
                    )
                    composer.p(true)
                }
            }
        }

        return Unit
    }
}
