/*
 * Builds the rows of an effort dropdown as a composable lambda written against the Composer
 * directly. DropdownContent draws up to two fixed rows, then one menu item per option.
 * ThoughtModeMenu invokes it with a MenuOpenState, so closing the menu from a row becomes a call
 * to onClose. Each row's click action is a remembered object, rebuilt only when its keys change.
 * SelectOptionAction closes the menu before passing its option to onSelect, and ModelOptionContent
 * draws the radio mark of an option row.
 */
package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.helpers.composeIn
import components.LimaDropdown
import app.icons.ModelIcons
import app.lima.theme.LimaColors as AppTheme

/**
 * expanded hides the first fixed row, enabled gates every selection mark, and selectedState is
 * handed to the row actions so they can close the menu.
 */
internal class DropdownContent(
    val expanded: Boolean,
    val enabled: Boolean,
    private val onSelect: (String) -> Unit,
    val selected: String,
    val options: List<String>,
    private val selectedState: MutableState<Any>,
    val config: AppTheme
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Group keys and remembered slots must be opened in the same order on every composition, or
     * remembered actions would be matched to the wrong rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip the whole group.
        if (changed and 0x11 == 16 && composer.skipping) {
            // For example, changed = 0x10 with a skipping composer reuses the previous output,
            // while 0x11 or 0x00 recomposes.
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-950178037)
            // The first fixed row appears only when expanded is false; the outer replace group
            // closed below keeps the slot layout stable whether or not this row is present.
            if (!expanded) {
                val offIcon = ModelIcons.defaultIcon.value
                // This row is marked exactly when deep think is off, and the row after it only
                // when deep think is on, so the two are never marked together.
                val offSelected = !enabled
                composer.startReplaceGroup(-950173421)
                val offChanged = composer.changed(onSelect)
                var onOff = composer.rememberedValue()
                // The remembered action is reused until onSelect changes, so the row receives the
                // same lambda instance on each recomposition.
                if (offChanged || onOff === Composer.Empty) {
                    onOff = ValueCallbackAction(onSelect, selectedState, 0)
                    composer.updateRememberedValue(onOff)
                }
                composer.endReplaceGroup()
                AssistantUtils.thinkingOption(
                    "\u062e\u0627\u0645\u0648\u0634",
                    "\u0628\u062f\u0648\u0646 \u0641\u06a9\u0631 \u0639\u0645\u06cc\u0642\u060c \u0633\u0631\u06cc\u0639\u200c\u062a\u0631 \u067e\u0627\u0633\u062e \u0645\u06cc\u200c\u062f\u0647\u062f.",
                    offIcon,
                    offSelected,
                    onOff as () -> Unit,
                    composer,
                    54
                )
            }
            composer.endReplaceGroup()
            val autoIcon = ModelIcons.autoIcon()
            // With enabled true and selected "", this row is marked. With selected set to an
            // option, that option's radio is marked instead.
            val autoSelected = enabled && selected.length == 0
            composer.startReplaceGroup(-950163959)
            val autoChanged = composer.changed(onSelect)
            var onAuto = composer.rememberedValue()
            if (autoChanged || onAuto === Composer.Empty) {
                onAuto = ValueCallbackAction(onSelect, selectedState, 1)
                composer.updateRememberedValue(onAuto)
            }
            composer.endReplaceGroup()
            AssistantUtils.thinkingOption(
                "\u062e\u0648\u062f\u06a9\u0627\u0631",
                "\u0645\u062f\u0644 \u062e\u0648\u062f\u0634 \u0627\u0646\u062f\u0627\u0632\u0647\u0654 \u0641\u06a9\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u06cc\u200c\u06a9\u0646\u062f.",
                autoIcon,
                autoSelected,
                onAuto as () -> Unit,
                composer,
                54
            )
            for (option in options) {
                val label = AssistantUtils.effortLabel(option)
                composer.startReplaceGroup(-98771709)
                // The non-short-circuit or runs both changed calls every time, so each one
                // consumes its slot. The action is rebuilt when either the callback or this row's
                // option changes.
                val optionChanged = composer.changed(onSelect) or composer.changed(option)
                var onOption = composer.rememberedValue()
                if (optionChanged || onOption === Composer.Empty) {
                    onOption = SelectOptionAction(onSelect, option, selectedState, 1)
                    composer.updateRememberedValue(onOption)
                }
                composer.endReplaceGroup()
                // The row's trailing content is the radio from ModelOptionContent, which is marked
                // from enabled, selected and this option.
                LimaDropdown.menuItem(
                    label,
                    onOption as () -> Unit,
                    null,
                    ModelIcons.defaultIcon.value,
                    false,
                    false,
                    composableLambda(composer, 1553512890, true, ModelOptionContent(enabled, selected, option, config)),
                    composer,
                    1572864,
                    52
                )
            }
        }
    }
}

/**
 * RecordingItem's effort menu: DropdownContent in the composer's form. A model that [alwaysThinks] has no
 * «خاموش» row; «خودکار» or the picked [effort] of the model's [efforts] is marked while [deepThink] is on. A row
 * closes the menu through [onClose], then hands [onSelect] null (off), "" (auto) or the effort.
 */
@Composable
internal fun ColumnScope.ThoughtModeMenu(
    alwaysThinks: Boolean,
    deepThink: Boolean,
    onSelect: (String) -> Unit,
    effort: String,
    efforts: List<String>,
    onClose: () -> Unit,
    colors: AppTheme
) = DropdownContent(alwaysThinks, deepThink, onSelect, effort, efforts, MenuOpenState(onClose), colors)(this, currentComposer, 0)

/** The effort menu's open flag as its rows close it (set to false): closing goes to [onClose]. */
private class MenuOpenState(private val onClose: () -> Unit) : MutableState<Any> {
    // Reading always yields true, so the menu counts as open until onClose acts.
    override var value: Any
        get() = true
        set(open) {
            // Only false triggers onClose; any other assigned value is ignored.
            if (open == false) onClose()
        }

    override fun component1(): Any = value
    // The setter goes through value, so destructured writes also close the menu on false.
    override fun component2(): (Any) -> Unit = { value = it }
}

/** An effort row's action: closes the menu ([open] set to false), then picks [option]. */
internal class SelectOptionAction(
    private val onSelect: (String) -> Unit,
    private val option: String,
    private val open: MutableState<Any>,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : () -> Unit {
    override fun invoke() {
        // The menu closes before onSelect runs, so the choice is reported after the close request.
        open.value = false
        onSelect(option)
    }
}

/** An effort row's radio button, marked while deep think is [enabled] and [option] is the [selected] effort. */
internal class ModelOptionContent(
    private val enabled: Boolean,
    private val selected: String,
    private val option: String,
    private val config: AppTheme
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeIn(composer) {
        // With onClick null the button takes no clicks of its own, so selection goes through the
        // enclosing menu item's action.
        RadioButton(selected = enabled && selected == option, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = config.primary))
    }
}
