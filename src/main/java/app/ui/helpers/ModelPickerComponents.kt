/*
 * Holds the chat and picker building blocks. ModelPickerComponents groups small composables and
 * two helpers that take a Modifier or a Composer directly. ModelPickerSheet lists PickableModel
 * choices in a dialog. Colours come from the LimaColors palette read where they are drawn, and
 * nothing is remembered here. Every selection is reported through a callback, so the caller owns
 * which option or model is selected.
 */
package app.ui.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import app.lima.theme.AppTypography
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lima.theme.LocalLimaColors
import app.lima.theme.AppChip
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.content.PickableModel

/** The rounded muted surface that code blocks and pickers sit on. */
object ModelPickerComponents {
    /** A spinner of [size] (the support list's loading row). */
    @Composable
    fun LoadingIndicator(size: androidx.compose.ui.unit.Dp) = app.lima.theme.Spinner(size)

    /**
     * Clipping comes before the background so the colour stays inside the 8dp corners; with the
     * order swapped, the background would paint square corners.
     */
    @JvmStatic
    fun surface(modifier: Modifier, color: Color): Modifier = modifier.clip(RoundedCornerShape(8.dp)).background(color)

    /** The surface's colour, read in compiled form from the palette of the screen. */
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    @JvmStatic
    fun surfaceColor(composer: Composer): Color = composer.consume(LocalLimaColors).surfaceVariant

    /** A small text button with an icon before its label. */
    @Composable
    fun IconLabelButton(icon: ImageVector, label: String, onClick: () -> Unit, enabled: Boolean = true, iconTint: Color? = null) {
        TextButton(onClick = onClick, enabled = enabled) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // With no iconTint, the icon takes LocalContentColor, the colour the TextButton
                // gives its content, so it matches the label.
                Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconTint ?: androidx.compose.material3.LocalContentColor.current)
                Text(label, style = AppTypography.label)
            }
        }
    }

    /** One chip per option, the [selected] one marked; a chip's text is [optionLabel] of its option. */
    @Composable
    fun OptionPicker(options: List<String>, selected: String, onSelect: (String) -> Unit, optionLabel: (String) -> Any? = { it }) {
        // Scrolls sideways instead of wrapping, so a long option list stays on one row. The
        // remembered scroll state keeps its position across recompositions.
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A chip is marked by string equality with selected, so duplicate options are all
            // marked together. Because toString is applied, a null label shows as the text null.
            options.forEach { option -> AppChip(optionLabel(option).toString(), option == selected) { onSelect(option) } }
        }
    }

    /** One model in a picker: its name and vendor, marked when [selected]; a locked model shows so. */
    @JvmStatic
    @Composable
    @JvmName("PickableItem")
    internal fun PickableItem(model: PickableModel, selected: Boolean, onClick: () -> Unit) {
        val colors = LocalLimaColors.current
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(if (selected) colors.brandSoft else Color.Transparent)
                .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            Text(model.name, style = AppTypography.label, color = if (selected) colors.primary else colors.foreground)
            // Blank parts are dropped before joining. Vendor X with an empty about gives X, both
            // set give X · about, and both blank give an empty string.
            val detail = listOf(model.vendor, model.about).filter { it.isNotBlank() }.joinToString(" · ")
            if (detail.isNotEmpty() || model.locked) {
                // trim removes the leading space, so a locked model with no detail shows only the
                // lock. With detail X, it shows X followed by the lock.
                Text(if (model.locked) "$detail 🔒".trim() else detail, style = AppTypography.caption, color = colors.mutedForeground)
            }
        }
    }

    /** A full-width slot that a form field sits in. */
    @JvmStatic
    @Composable
    fun ContentSlot(content: @Composable () -> Any?) {
        Column(Modifier.fillMaxWidth()) { content() }
    }

    /**
     * The chat composer's buttons: a 36dp round icon button, as the composer's send and voice buttons are, [label]
     * its description, its icon in [iconTint] when given (a mode that is on), faded while not [enabled].
     */
    @Composable
    operator fun invoke(icon: ImageVector, label: String, onClick: () -> Unit, enabled: Boolean = true, iconTint: Color? = null) {
        val colors = LocalLimaColors.current
        // The 36dp box is clipped to a circle before clickable, so the press ripple is round like
        // the button.
        androidx.compose.foundation.layout.Box(
            Modifier.size(36.dp).clip(androidx.compose.foundation.shape.CircleShape)
                .clickable(enabled = enabled, role = androidx.compose.ui.semantics.Role.Button, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // A disabled button keeps its colour but drops to 0.38 alpha, so a given tint, such as
            // a mode that is on, stays recognisable while faded.
            Icon(icon, label, Modifier.size(18.dp), tint = (iconTint ?: colors.foreground).copy(alpha = if (enabled) 1f else 0.38f))
        }
    }
}

/**
 * Picks one of [choices] in a dialog: each row shows the name, vendor and about text, marked when
 * it is [selectedId], free or reasoning; a locked model cannot be picked.
 */
@Composable
internal fun ModelPickerSheet(
    choices: List<app.content.PickableModel>,
    selectedId: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = LocalLimaColors.current
    app.lima.theme.AppDialog(onDismiss) {
        Text("انتخاب مدل", style = app.lima.theme.AppTypography.title, color = colors.popoverForeground)
        // The list is capped at 480dp, so a long model list scrolls inside the dialog instead of
        // stretching it.
        LazyColumn(
            Modifier.heightIn(max = 480.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Rows are addressed by position, but selection is decided by id, so reordering
            // choices keeps the mark on the same model.
            items(choices.size) { index ->
                val choice = choices[index]
                val selected = choice.id == selectedId
                // A locked row ignores taps. An open row reports its id and leaves closing the
                // dialog to the caller, since onDismiss is not called here.
                Column(
                    Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (selected) colors.brandSoft else Color.Transparent)
                        .clickable(enabled = !choice.locked) { onSelect(choice.id) }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    // Flags follow a fixed order of free, reasoning and locked. A free locked
                    // model shows two flags joined by a middle dot; a model with no flags gives an
                    // empty string.
                    val flags = listOfNotNull(
                        if (choice.free) "رایگان" else null,
                        if (choice.reasoning) "استدلالی" else null,
                        if (choice.locked) "قفل" else null,
                    ).joinToString(" · ")
                    Text(choice.name, style = AppTypography.label, color = if (choice.locked) colors.mutedForeground else colors.foreground)
                    // The vendor and flag line is always drawn, even when both parts are blank, so
                    // it still takes its line. about adds a third line only when it is not blank.
                    Text(listOf(choice.vendor, flags).filter { it.isNotBlank() }.joinToString(" · "), style = app.lima.theme.AppTypography.caption, color = colors.mutedForeground)
                    if (choice.about.isNotBlank()) Text(choice.about, style = app.lima.theme.AppTypography.caption, color = colors.mutedForeground)
                }
            }
        }
    }
}
