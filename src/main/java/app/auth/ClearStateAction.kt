/*
 * Resets one screen state when invoked. Kind 0 stores false, kind 1 deletes the held file and
 * stores null, and every other kind stores null. Each branch then passes counter to a helper, with
 * 0 after a deletion and 1 otherwise.
 */
package app.auth

import app.ui.helpers.UiHelpers as AssistantUtils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

import java.io.File

/** Clears one piece of screen state, then updates [counter]; [kind] picks the variant. */
class ClearStateAction(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>,
    @JvmField val counter: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                state.value = false
                kotlin.jvm.internal.k_2.l(1, counter)
            }
            1 -> {
                // The cast accepts only a File or null, and a null state skips the delete.
                val file = state.value as File?
                if (file != null) {
                    file.delete()
                }
                state.value = null
                AssistantUtils.setCount(0, counter)
            }
            2 -> {
                state.value = null
                kotlin.jvm.internal.k_2.l(1, counter)
            }
            else -> {
                state.value = null
                kotlin.jvm.internal.k_2.l(1, counter)
            }
        }
    }
}
