/*
 * Draws one plan's card as a ContentRenderer. An outer box holds a title row, a price line and a
 * credit quota line. Depending on the flags passed in, it also shows a model list, an unlock
 * count, an active label, a status view for the active plan and a purchase button. Every value
 * comes from the constructor, so the caller decides which plan is active and which state holders
 * the purchase action writes to. The button's action is a DocumentItemContent that is reused
 * across runs until its checked inputs change.
 */
package app.plans

import P.B
import P.P
import P.P_3
import P.m
import P.Z
import P.O
import P.l
import P.i0
import P.L
import P.k
import P.V
import P.p
import P.h
import P.f0
import app.billing.CheckoutController
import app.billing.PlanStatusView
import app.billing.SearchState
import app.chat.DocumentItemContent
import app.content.AppIcons
import app.content.IconSet
import app.ui.auth.AuthButton
import app.ui.components.ErrorText
import app.ui.text.Text
import app.ui.theme.AppColors
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.DateFormatter
import app.ui.layout.Arrangement
import app.ui.layout.BoxLayout
import app.ui.layout.ColumnScope
import app.ui.layout.RowLayout
import app.ui.compose.Alignment
import app.ui.compose.ComposedModifier
import app.ui.compose.ModifierCompanion
import app.ui.compose.Modifier
import app.ui.compose.UiNodeSetters
import app.ui.compose.ComposeUtils
import app.ui.compose.Composer
import app.ui.compose.ComposerKt
import app.ui.compose.MutableState
import app.ui.compose.Function0
import app.ui.compose.ContentRenderer
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PlanCardContent(
    val plan: JSONObject,
    val isActivePlan: Boolean,
    val activePlan: JSONObject?,
    val modelsLeft: Int,
    val isActive: Boolean,
    val modelRepository: SearchState,
    val isAnnual: Boolean,
    val scope: CoroutineScope,
    val purchaseApi: CheckoutController,
    val models: MutableState<List<JSONObject>>,
    val discountCode: MutableState<String>,
    val purchaseError: MutableState<String>
) : ContentRenderer {

    override fun invoke(columnScope: ColumnScope, composer: Composer, int: Int) {
        // The first branch is taken only when bit 0x10 of int is set, bit 0x01 is clear and
        // composer.B() returns true; otherwise the whole card is emitted. For example, 16 passes
        // the mask test and 17 does not.
        if ((int and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            // Outer layout node
            val arrangement = Arrangement.g(4)
            // modifier is reused for the outer box, the title row and, widened with 1.0f, the
            // purchase button.
            val modifier: Modifier = ModifierCompanion.a
            val policy = BoxLayout.a(arrangement, Alignment.p, composer, 6)
            val h = composer.P_3
            val m = composer.m()
            val modifier2 = ComposedModifier.d(composer, modifier)
            val setFactory = UiNodeSetters.b
            composer.Z()
            if (composer.O) {
                composer.l(setFactory)
            } else {
                composer.i0()
            }
            val setPolicy = UiNodeSetters.f
            ComposeUtils.X(composer, setPolicy, policy)
            val setMap = UiNodeSetters.e
            ComposeUtils.X(composer, setMap, m)
            val setComposite = UiNodeSetters.g
            // setComposite is applied when composer.O is true or when composer.L() differs from h,
            // the value taken from composer.P_3 before composer.Z().
            if (composer.O || composer.L() != h) {
                kotlin.jvm.internal.k_2.k(h, composer, h, setComposite)
            }
            val setModifier = UiNodeSetters.d
            ComposeUtils.X(composer, setModifier, modifier2)

            // Title row with the current-plan badge
            val rowPolicy = RowLayout.b(Arrangement.g(8), Alignment.n, composer, 54)
            val h2 = composer.P_3
            val m2 = composer.m()
            val modifier3 = ComposedModifier.d(composer, modifier)
            composer.Z()
            if (composer.O) {
                composer.l(setFactory)
            } else {
                composer.i0()
            }
            ComposeUtils.X(composer, setPolicy, rowPolicy)
            ComposeUtils.X(composer, setMap, m2)
            if (composer.O || composer.L() != h2) {
                kotlin.jvm.internal.k_2.k(h2, composer, h2, setComposite)
            }
            ComposeUtils.X(composer, setModifier, modifier3)

            // optString gives an empty title when titleFa is absent. The cast to AppTheme fails if
            // AppColors.local holds another type.
            Text(
                plan.optString("titleFa"),
                style = AppTypography.title,
                color = (composer.k(AppColors.local) as AppTheme).mutedText,
                composer = composer
            )

            composer.V(-292839943)
            // The badge shows for the active plan or for an annual view, even when isActive is
            // false.
            val showActiveBadge = isActive || isAnnual
            if (showActiveBadge) {
                ErrorText("پلن فعلی", IconSet.Brand, composer = composer)
            }
            composer.p(false)
            composer.p(true)

            // Price text is picked in order: the active plan's totalRial when isActivePlan is set,
            // fixed text for the plan whose id is free, and nothing for any other plan.
            if (isActivePlan) {
                composer.V(-1589050714)
                // isActivePlan requires activePlan to be non-null, or the !! throws
                // NullPointerException. A missing totalRial reads as 0.
                val activePlanTotal = activePlan!!.optLong("totalRial")
                val priceText = DateFormatter.formatRial(activePlanTotal)
                Text(priceText, style = AppTypography.price, composer = composer)
                composer.p(false)
            } else if (plan.optString("id") == "free") {
                composer.V(-1589045771)
                Text("رایگان", style = AppTypography.price, composer = composer)
                composer.p(false)
            } else {
                composer.V(-2015710443)
                composer.p(false)
            }
            composer.p(true)

            // Missing weeklyMicro or fiveHourMicro fields read as 0 and are still passed to
            // formatCredit, so this line always appears.
            val planQuota = "هفتگی ${DateFormatter.formatCredit(plan.optLong("weeklyMicro"))} اعتبار · ۵ ساعته ${DateFormatter.formatCredit(plan.optLong("fiveHourMicro"))}"
            Text(planQuota, style = AppTypography.body, color = (composer.k(AppColors.local) as AppTheme).mutedText, composer = composer)

            composer.V(1351620954)
            if (isActivePlan) {
                // Called only for the active plan, with the list held in models at this moment.
                // activePlan must be non-null here as well.
                com.bumptech.glide.c_2.a(activePlan!!, models.value, composer, 0)
            }
            composer.p(false)

            composer.V(1351623433)
            // A zero or negative modelsLeft shows no unlock line; a value of 3 becomes the
            // formatted number followed by the suffix.
            if (modelsLeft > 0) {
                val unlockText = DateFormatter.formatNumber(modelsLeft) + " مدل باز"
                Text(unlockText, style = AppTypography.caption, color = (composer.k(AppColors.local) as AppTheme).mutedText, composer = composer)
            }
            composer.p(false)

            composer.V(1351634078)
            if (isActive) {
                Text("فعال", style = AppTypography.body, color = (composer.k(AppColors.local) as AppTheme).accent, composer = composer)
            }
            composer.p(false)

            composer.V(1351637450)
            // Runs only for a card that is not active while some plan is. getString throws
            // JSONException when the active plan has no id.
            if (!isActive && activePlan != null) {
                val planIcon = modelRepository.planStatus(activePlan.getString("id"))
                PlanStatusView.Content(planIcon, composer, 0)
            }
            composer.p(false)

            // The purchase button exists only when isActivePlan is true.
            if (isActivePlan) {
                val buttonText = if (isAnnual) "تمدید سالانه" else "خرید"
                val lg = AppIcons.Lg
                // discountMatch is true only when the discount text equals this plan's id.
                // isButtonEnabled is true only while that text is empty. Both are recomputed on
                // every run.
                val discountMatch = discountCode.value == plan.optString("id")
                val isButtonEnabled = discountCode.value.length == 0
                val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                composer.V(1351646774)
                // The purchase action is remembered until one of its inputs changes
                val changed = composer.h(modelRepository) or composer.h(scope) or composer.h(purchaseApi) or composer.h(activePlan) or composer.h(plan)
                // All five composer.h calls run on every pass because or on Booleans does not
                // short-circuit.
                val rememberedValue = composer.L()
                var actionLambda = rememberedValue
                // A new action is built and passed to composer.f0 when any check returns true or
                // the stored value equals ComposerKt.a. discountCode and purchaseError are not
                // checked, so a reused action keeps the state holders it was built with.
                if (changed || rememberedValue == ComposerKt.a) {
                    actionLambda = DocumentItemContent(
                        activePlan, plan, modelRepository, scope, discountCode, purchaseApi, purchaseError
                    )
                    composer.f0(actionLambda)
                }
                // The cast fails at run time if the stored value is not a Function0.
                val finalAction = actionLambda as Function0<Unit>
                composer.p(false)
                AuthButton.Primary(
                    finalAction, buttonModifier, buttonText, null, lg, isButtonEnabled, discountMatch,
                    null, null, null, null, null, false, false, null, composer, 24624, 0, 32648
                )
            }
        }
    }
}
