/*
 * Renders one plan as a card inside a column: a header row with the plan title and total price,
 * then per-seat price and credit lines, an optional caption estimating the message pool, a
 * team-name field shown only when there is no team yet, a seat-count field with its allowed range,
 * and a button whose label depends on hasTeam. The instance is invoked as a composable lambda with
 * a column scope, a composer and incoming flags. Every input comes from the constructor fields,
 * and the two text fields write back through the MutableState objects that were passed in. The
 * button's action is built from onSelect, seatCount and teamNameState, and it is remembered across
 * recompositions.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.plans

import androidx.compose.foundation.layout.HorizontalAlignElement
import compose.foundation.layout.SizeKt
import app.chat.ActionRunnable
import app.auth.StateUpdater
import app.ui.components.AuthButton
import app.ui.components.TextFieldComponents
import app.content.AppIcons
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.DateFormatter
import compose.foundation.layout.Arrangement
import compose.foundation.layout.ColumnLayout
import compose.foundation.layout.ColumnScope
import compose.foundation.layout.RowLayout
import compose.foundation.text.KeyboardOptions
import compose.material.Text
import compose.runtime.ComposeUtils
import compose.runtime.Composer
import compose.runtime.ComposerKt
import compose.runtime.MutableState
import compose.runtime.currentCompositionLocalMap
import compose.runtime.end
import compose.runtime.isSkipping
import compose.ui.Alignment
import compose.ui.ComposedModifier
import compose.ui.ModifierCompanion
import compose.ui.node.UiNodeSetters
import kotlin.jvm.internal.Outlines
import kotlin.math.floor
import org.json.JSONObject

/**
 * The plan is read only through optString and optLong, so a missing key yields empty text or zero
 * instead of throwing.
 */
class PlanCard(
    val plan: JSONObject,
    val unitLabel: String,
    val colors: AppTheme,
    val planName: String,
    val showPrice: Boolean,
    val pricePerCredit: Double?,
    val seatCount: Int?,
    val hasTeam: Boolean,
    val teamNameState: MutableState<String>,
    val seatsState: MutableState<String>,
    val maxSeats: Int,
    val minSeats: Int,
    val canSelectTeam: Boolean,
    val isRecommended: Boolean,
    val onSelect: Function2<*, *, *>,
    val isEnabled: Boolean
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Nothing is emitted only when the flags report no change and the composer allows skipping.
     * Otherwise the whole card is emitted top to bottom on each call.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, size: Int) {
        // Derives the flags for the skip check from the caller's value. When those bits are unset,
        // it also asks the composer whether scope changed and folds that answer in.
        val scopeParamInt = if ((size and 6) == 0) {
                size or (if (composer.changed(scope)) 4 else 2)
            } else {
                size
            }
        // When this check passes, every child below is emitted. When it fails, the else branch
        // skips to the end of the group and the previous output stays in place.
        if ((scopeParamInt and 19) != 18 || !composer.isSkipping()) {
            // Header row: plan title and total price
            val fraction = 1.0f
            val modifier = SizeKt.fillMaxWidth(ModifierCompanion.instance, fraction)
            val verticalAlignment = Alignment.centerVertically
            // The header row packs its children from the start and centres them vertically.
            val rowLayoutMeasurePolicy = RowLayout.rowMeasurePolicy(Arrangement.start, verticalAlignment, composer, 48)
            val keyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap()
            val modifier2 = ComposedModifier.materialize(composer, modifier)
            val nodeFactory = UiNodeSetters.constructor
            // Opens the row's layout node. A new node is created while the composer is inserting,
            // and the existing node is reused otherwise. The node stays open until
            // composer.end(true), so the two Text calls in between become children of the row.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeUtils.set(composer, UiNodeSetters.setMeasurePolicy, rowLayoutMeasurePolicy)
            ComposeUtils.set(composer, UiNodeSetters.setCompositionLocalMap, compositionLocalMap)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            // The composite key hash is written only when the node is new or the remembered hash
            // differs from the current one.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                Outlines.updateCompositeKeyHash(keyHash, composer, keyHash, keyHashSetter)
            }
            ComposeUtils.set(composer, UiNodeSetters.setModifier, modifier2)
            // Weighting the title makes it take the row's leftover width, which pushes the price
            // to the row's end.
            val modifier3 = ColumnLayout.instance.weight(true)
            Text.Text(
                plan.optString("titleFa"), modifier3, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, AppTypography.title, composer, 0, 0, 65532
            )

            // When showPrice is true, seatCount must be non-null because of the !! below. The
            // total is totalRial per seat times seats, for example 150000 × 4 = 600000 before
            // formatting. When showPrice is false, a dash is shown instead.
            val str = if (showPrice) {
                val totalRial = plan.optLong("totalRial") * seatCount!!
                DateFormatter.formatRial(totalRial)
            } else {
                "—"
            }

            Text.Text(
                str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, AppTypography.headline, composer, 0, 0, 65534
            )

            // Closes the row node, so everything after this point is emitted directly into the
            // surrounding column.
            composer.end(true)
            // Unlike the header, this line shows the unmultiplied per-seat price, followed by
            // unitLabel.
            val totalRial = plan.optLong("totalRial")
            val formattedTotal = DateFormatter.formatRial(totalRial)
            val perSeatText = "$formattedTotal برای هر صندلی، $unitLabel"
            Text.Text(
                perSeatText, null, colors.mutedText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, AppTypography.body, composer, 0, 0, 65530
            )

            // creditsMicro is the per-seat credit amount in micro units, formatted by
            // DateFormatter.formatCredits.
            val creditsMicro = plan.optLong("creditsMicro")
            val formattedCredits = DateFormatter.formatCredits(creditsMicro)
            val creditText = "پلن «$planName» — $formattedCredits اعتبار برای هر صندلی"
            Text.Text(
                creditText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, AppTypography.body, composer, 0, 0, 65534
            )

            // The replace group wraps the conditional caption, so the group structure stays the
            // same whether or not the caption is emitted.
            composer.startReplaceGroup(-1654425823)
            if (showPrice && pricePerCredit != null) {
                val seatCredits = plan.optLong("creditsMicro")
                // Division is on Long values, so fractions are dropped before the conversion to
                // Double. For example, 2,500,000 micro × 3 seats / 1,000,000 gives 7, not 7.5.
                // With pricePerCredit 12.5, messageCount becomes floor(87.5) = 87.
                val totalCredits = (seatCredits * seatCount!! / 1000000L).toDouble()
                val messageCount = floor(pricePerCredit * totalCredits).toLong()
                val formattedMessages = DateFormatter.formatNumber(messageCount)
                val poolText = "مجموع استخر ≈ $formattedMessages پیام با مدل پیش\u200cفرض"

                Text.Text(
                    poolText, null, colors.mutedText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, AppTypography.caption, composer, 0, 0, 65530
                )
            }
            composer.end(false)

            composer.startReplaceGroup(-1654415637)
            // Compared against rememberedValue to detect the first composition, when nothing has
            // been stored yet.
            val emptyValue = ComposerKt.empty

            // The team-name field appears only while hasTeam is false. Its group is still opened
            // and closed in both cases.
            if (!hasTeam) {
                val teamName = teamNameState.value
                val modifier4 = SizeKt.fillMaxWidth(ModifierCompanion.instance, 1.0f)
                composer.startReplaceGroup(-1654412530)
                val mutableStateFromStateObject = teamNameState
                val teamNameChanged = composer.changed(mutableStateFromStateObject)
                var rememberedValue = composer.rememberedValue()
                // A new StateUpdater is created only on the first composition or when a different
                // teamNameState object is passed. Otherwise the same handler instance is reused
                // across recompositions.
                if (teamNameChanged || rememberedValue === emptyValue) {
                    rememberedValue = StateUpdater(teamNameState, 28)
                    composer.updateRememberedValue(rememberedValue)
                }
                composer.end(false)
                TextFieldComponents.textField(
                    teamName, rememberedValue as Function1<*, *>, modifier4,
                    "نام تیم یا سازمان، مثلاً تیم پشتیبانی",
                    false, false, false, false, 0, 0, null, null, null, null, null, null, false, null, 0.0f, null,
                    null, null, composer, 3456, 0, 0, 4194288
                )
            }
            composer.end(false)
            val state = seatsState
            val seats = state.value
            val keyboardOptions = KeyboardOptions(0, 3, 0, 123)
            // The seat count is editable only while no price is shown.
            val enabled = !showPrice
            val modifier5 = SizeKt.fillMaxWidth(ModifierCompanion.instance, 1.0f)
            composer.startReplaceGroup(-1654404035)
            val mutableStateFromStateObject2 = state
            val seatsChanged = composer.changed(mutableStateFromStateObject2)
            var rememberedValue2 = composer.rememberedValue()
            // Same remember pattern as the team-name handler, keyed on the seatsState object.
            if (seatsChanged || rememberedValue2 === emptyValue) {
                rememberedValue2 = StateUpdater(state, 29)
                composer.updateRememberedValue(rememberedValue2)
            }
            composer.end(false)
            TextFieldComponents.textField(
                seats, rememberedValue2 as Function1<*, *>, modifier5, "تعداد صندلی",
                false, false, enabled, false, 0, 0, null, null, keyboardOptions, null, null, null, false, null, 0.0f,
                null, null, null, composer, 3456, 384, 0, 4190128
            )

            // Int.MAX_VALUE means the plan has no upper seat limit
            val seatRangeText = if (maxSeats == Int.MAX_VALUE) {
                val formattedMin = DateFormatter.formatNumber(minSeats.toLong())
                "دست\u200cکم $formattedMin صندلی"
            } else {
                // A bounded plan shows both ends of the range. Both minSeats and maxSeats are
                // converted to Long for formatNumber.
                val formattedMin = DateFormatter.formatNumber(minSeats.toLong())
                val formattedMax = DateFormatter.formatNumber(maxSeats.toLong())
                "از $formattedMin تا $formattedMax صندلی"
            }

            // The range caption uses the muted colour when a price is shown and the error colour
            // when it is not.
            Text.Text(
                seatRangeText, null, if (showPrice) colors.mutedText else colors.error, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, AppTypography.caption, composer, 0, 0, 65530
            )

            val buttonLabel = if (hasTeam) {
                "تمدید تیم"
            } else {
                "خرید برای تیم"
            }

            // The button is highlighted only when canSelectTeam, showPrice and isRecommended are
            // all true.
            val buttonHighlighted = canSelectTeam && showPrice && isRecommended
            val buttonSize = AppIcons.Sm
            val alignment = Alignment.end

            val authButtonModifier = HorizontalAlignElement(alignment)

            composer.startReplaceGroup(-1654382371)
            // The non-short-circuiting or makes all three changed calls run on every composition,
            // which keeps the composer's stored comparisons in step.
            val selectChanged = composer.changed(onSelect) or composer.changed(seatCount) or
                composer.changed(teamNameState)
            var rememberedValue3 = composer.rememberedValue()
            if (selectChanged || rememberedValue3 === emptyValue) {
                // The remembered action captures onSelect, seatCount and teamNameState. It is
                // rebuilt only when one of them changes or on the first composition.
                rememberedValue3 = ActionRunnable(onSelect, seatCount, teamNameState, 3)
                composer.updateRememberedValue(rememberedValue3)
            }
            composer.end(false)

            AuthButton.button(
                rememberedValue3 as Function0<*>, authButtonModifier, buttonLabel, null, buttonSize,
                buttonHighlighted, isEnabled, null, null, null, null, null, false, false, null,
                composer, 24576, 0, 32648
            )
        } else {
            // Reached when nothing changed and skipping is allowed. The card keeps its previous
            // output.
            composer.skipToGroupEnd()
        }
    }
}
