// Bridge: foundation's interactions under their renamed names, as the default debug indication's counting
// step (StreamEventHandler mode 2) switches on them: press, hover and focus, each with its end.
package v

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction

/**
 * Interaction is the common supertype; code tells the kinds apart with is checks.
 */
typealias j_2 = Interaction
typealias m_2 = PressInteraction.Press
/**
 * Release and Cancel both end a press and each carries the Press it closes, so a count of active
 * presses drops on either.
 */
typealias n_2 = PressInteraction.Release
typealias l_2 = PressInteraction.Cancel
typealias h = HoverInteraction.Enter
/**
 * Exit carries its Enter, so hover counting pairs them the same way.
 */
typealias i_2 = HoverInteraction.Exit
typealias d_2 = FocusInteraction.Focus
/**
 * Unfocus carries its Focus, so focus counting pairs them the same way.
 */
typealias e_2 = FocusInteraction.Unfocus

/** MutableInteractionSource and its factory (a panel's click source). */
typealias k_2 = androidx.compose.foundation.interaction.MutableInteractionSource
/**
 * Each call makes a fresh source. A composable calling it without remember gets a new source, and
 * loses earlier interactions, on every recomposition.
 */
fun k_2(): androidx.compose.foundation.interaction.MutableInteractionSource = androidx.compose.foundation.interaction.MutableInteractionSource()
