/*
 * Each text the field reports replaces the state's value, so whatever reads that state recomposes
 * with the new text.
 */
package app.input

import androidx.compose.runtime.MutableState

/** Writes the field's new text into [state] (kind 19: the gallery search query). */
class TextStateUpdater(
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
