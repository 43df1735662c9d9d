/*
 * Runs one Compose body per variant: 0 shows a button while a CheckoutController is loading, 1 a
 * form text field bound to a SearchState, 2 the preference-backed theme wrapper for MainActivity,
 * 3 a forward to a captured X.a_2, and any other value a styled text block. Callbacks are cached
 * in composer slots between composer.V and composer.p, and are rebuilt only when their inputs
 * change or the slot holds the P.m_2.a sentinel.
 */
package app.billing

import P.B
import P.L
import P.P
import P.V
import androidx.compose.runtime.MutableState
import P.f0
import P.g
import P.h
import P.k
import P.p
import app.billing.StateActionLambda as BillingLambda
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.chat.ChatTasks as ContextLambda
import app.consent.Theme
import app.auth.UiCallbacks as ConversationScreenUI2
import app.session.edgeToEdgeEffect as UiThemeLambda
import app.support.TicketScreenContent
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors as AppTheme
import app.ui.helpers.AuthButton
import app.ui.helpers.ModelPickerComponents
import app.ui.helpers.TextFieldComponents
import com.dormetix.ai.MainActivity
import androidx.compose.runtime.Composer

// Composable bodies; variant selects which one runs on the captured object.
class ScreenLambda(val variant: Int, val captured: Any?) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = p1 as Composer
                // The low two bits of p2 decide whether composer.B() is consulted. For example, p2
                // = 6 gives 6 and 3 = 2, so B() decides, while p2 = 7 gives 3 and the body always
                // runs.
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else if ((captured as CheckoutController).loading.value) {
                    val context = composer.k(LocalContext) as Context
                    composer.V(1243649787)
                    val changed = composer.h(context)
                    var remembered = composer.L()
                    // onClick is rebuilt from the current context when h reports a changed context
                    // or the slot holds the sentinel. Otherwise the cached lambda is reused.
                    if (changed || remembered === P.m_2.a) {
                        remembered = ContextLambda(7, context)
                        composer.f0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.p(false)
                    AuthButton.primary("نصب بازار", onClick, null, false, null, composer, 6, 28)
                }
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val state = captured as SearchState
                    val value = state.query.value
                    val keyboardOptions = E.k0_2(1, 2, 7, 114)
                    val modifier = androidx.compose.foundation.layout.d_2.c(b0.n_2.a, 1.0f)
                    composer.V(1759147726)
                    val changed = composer.h(state)
                    var remembered = composer.L()
                    val empty = P.m_2.a
                    // onValueChange is ConversationScreenUI2 variant 6 over state, keyed to state
                    // in the first group.
                    if (changed || remembered === empty) {
                        remembered = ConversationScreenUI2(6, state)
                        composer.f0(remembered)
                    }
                    val onValueChange = remembered as (Any?) -> Any?
                    composer.p(false)
                    composer.V(1759160588)
                    val changedAgain = composer.h(state)
                    var rememberedAction = composer.L()
                    if (changedAgain || rememberedAction === empty) {
                        // onDone sits in a second group with its own slot, so each callback is
                        // cached separately against the same state.
                        rememberedAction = BillingLambda(state, 2)
                        composer.f0(rememberedAction)
                    }
                    val onDone = rememberedAction as () -> Any?
                    composer.p(false)
                    // Only the value, the two callbacks, modifier, placeholder and keyboardOptions
                    // are set here; the remaining arguments are null, false or zero.
                    TextFieldComponents.FormTextField(value, onValueChange, modifier, "مثلاً YALDA", false, false, false, false, 0,
                        0, null, null, keyboardOptions, null, null, null, false, null, 0.0f, onDone, null, null, composer, 3456, 384,
                        0, 3665904)
                }
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.V(974233862)
                    var preferencesSlot = composer.L()
                    val empty = P.m_2.a
                    val activity = captured as MainActivity
                    // This slot has no change check, so preferences are looked up once with mode 0
                    // and then reused on every later run.
                    if (preferencesSlot === empty) {
                        preferencesSlot = activity.getSharedPreferences("lima_preferences", 0)
                        composer.f0(preferencesSlot)
                    }
                    val preferences = preferencesSlot as SharedPreferences
                    var themeSlot = kotlin.jvm.internal.k_2.e(composer, false, 974236923)
                    if (themeSlot === empty) {
                        // A missing or unrecognised saved name falls back to Theme.SYSTEM. The
                        // state is built only once, and later runs keep whatever value it holds.
                        val saved = Theme.entries.firstOrNull { it.name == preferences.getString("theme", null) }
                        themeSlot = P.d_2.P(saved ?: Theme.SYSTEM, P.V_2.i)
                        composer.f0(themeSlot)
                    }
                    val themeState = themeSlot as MutableState<Theme>
                    composer.p(false)
                    val value = themeState.value
                    composer.V(974245332)
                    val dark = when (value) {
                        // Only SYSTEM consults the configuration. uiMode 0x21 masks to 0x20 (32)
                        // and counts as dark, while 0x11 masks to 0x10 and counts as light.
                        Theme.SYSTEM -> ((composer.k(LocalConfiguration) as Configuration).uiMode and 0x30) == 32
                        Theme.DARK -> true
                        Theme.LIGHT -> false
                    }
                    composer.p(false)
                    composer.V(974255164)
                    // Using or rather than || means both h and g are evaluated on every run. The
                    // callback is rebuilt when either activity or dark changes.
                    val changed = composer.h(activity) or composer.g(dark)
                    var remembered = composer.L()
                    if (changed || remembered === empty) {
                        remembered = UiThemeLambda(activity, dark)
                        composer.f0(remembered)
                    }
                    val onThemeChange = remembered as (Any?) -> Any?
                    composer.p(false)
                    P.d_2.c(dark, onThemeChange, composer)
                    // The same themeState object is handed to TicketScreenContent variant 2, so a
                    // write to it changes dark on the next run.
                    AppTheme.wrap(dark, X.f_2.b(878179124, TicketScreenContent(activity, preferences, themeState, 2), composer), composer, 48)
                }
            }
            // Variant 3 does nothing beyond forwarding the composer and 0 to the captured X.a_2.
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    (captured as X.a_2).invoke(composer, 0)
                }
            }
            else -> {
                // Any variant outside 0 to 3 lands here, so captured must then be an I0.f_2, or
                // the cast at L.T_2.c fails.
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The body style is passed through I0.K_2.a with N0.n_2.f; the other arguments
                    // are zero or null.
                    val textStyle = I0.K_2.a(AppTypography.body, 0L, 0L, null, null, N0.n_2.f, 0L, 0, 0L, null, null, 16777183)
                    val modifier = androidx.compose.foundation.layout.a_2.i(
                        ModelPickerComponents.surface(b0.n_2.a, ModelPickerComponents.surfaceColor(composer)), 12, 10)
                    L.T_2.c(captured as I0.f_2, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, textStyle, composer, 0, 0, 131068)
                }
            }
        }
        // Every variant returns Unit, whether it drew its content or skipped it.
        return Unit
    }
}
