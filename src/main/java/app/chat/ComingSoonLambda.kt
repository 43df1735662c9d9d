/*
 * Draws a list's error row in the compiled three-argument form the list builder calls. It shows
 * the shared error text, or a fixed fallback message when that state holds no String. Its retry
 * increments reload, so anything keyed on reload's value runs again.
 */
package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.lima.theme.ErrorState
import app.ui.helpers.composeIn

/**
 * A list's error row in compiled form (scope, composer, changed): [error]'s message with a retry that
 * bumps [reload] (TemplateListBuilder's, kind 13; no other kind is built).
 */
class ComingSoonLambda(private val error: MutableState<*>, private val kind: Int, private val reload: MutableIntState) : (Any?, Any?, Any?) -> Any? {
    /**
     * scope and changed are ignored, and composer must be a Compose Composer or the cast throws.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer as Composer) {
            // The error is read on each draw, so a new message in the shared state replaces the
            // shown one. reload is only ever increased, so every tap yields a new value even after
            // earlier retries.
            ErrorState(error.value as? String ?: "بارگذاری انجام نشد.", onRetry = { reload.intValue++ })
        }
        // Unit is returned because the implemented function type returns Any?.
        return Unit
    }
}
