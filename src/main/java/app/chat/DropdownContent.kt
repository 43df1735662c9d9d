package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import components.LimaDropdown
import icons.ModelIcons
import theme.AppTheme

internal class DropdownContent(
    val expanded: Boolean,
    val enabled: Boolean,
    private val onSelect: (String) -> Unit,
    val selected: String,
    val options: List<String>,
    private val selectedState: MutableState<Any>,
    val config: AppTheme
) : Function3<ColumnScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip the whole group.
        if (changed and 0x11 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The group keys are fixed integers; changing them or the group order breaks
            // remembered slots.
            composer.startReplaceGroup(-950178037)
            // The extra option is only emitted while the menu is not expanded.
            if (!expanded) {
                val offIcon = ModelIcons.defaultIcon.value
                val offSelected = !enabled
                composer.startReplaceGroup(-950173421)
                val offChanged = composer.changed(onSelect)
                var onOff = composer.rememberedValue()
                // The callback is rebuilt only when onSelect changed or nothing was remembered
                // yet, so recompositions reuse it.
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
            // Auto counts as chosen only while enabled and no option is selected, i.e. selected is
            // empty.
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
            // Every option has its own replace group, so each remembered callback stays with its
            // position in the list.
            for (option in options) {
                val label = AssistantUtils.modelLabel(option)
                composer.startReplaceGroup(-98771709)
                // "or" evaluates both changed checks, so each records its slot even when the first
                // is true.
                val optionChanged = composer.changed(onSelect) or composer.changed(option)
                var onOption = composer.rememberedValue()
                if (optionChanged || onOption === Composer.Empty) {
                    // Keyed on option as well, so a callback never fires for a stale option after
                    // the list changes.
                    onOption = SelectOptionAction(onSelect, option, selectedState, 1)
                    composer.updateRememberedValue(onOption)
                }
                composer.endReplaceGroup()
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
