package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

/**
 * Mode 0 sets the semantics description (and the "on" state when the flag is set);
 * mode 1 removes the text as a prefix when the flag is set, otherwise prepends it.
 */
class SemanticsMatcher private constructor(
    private val mode: Int,
    private val errorMessage: String,
    private val useHashCode: Boolean
) : (Any?) -> Any {

    /**
     * Argument order alone picks the mode: message first selects mode 0.
     */
    constructor(errorMessage: String, useHashCode: Boolean) : this(0, errorMessage, useHashCode)

    /**
     * Flag first selects mode 1.
     */
    constructor(useHashCode: Boolean, errorMessage: String) : this(1, errorMessage, useHashCode)

    override fun invoke(receiver: Any?): Any {
        when (mode) {
            0 -> {
                // Mode 0 expects a semantics receiver and throws ClassCastException on anything
                // else; it always returns Unit.
                val semantics = receiver as SemanticsPropertyReceiver
                semantics.contentDescription = errorMessage
                if (this.useHashCode) {
                    semantics.stateDescription = "\u0631\u0648\u0634\u0646"
                }
                return Unit
            }

            else -> {
                val text = receiver as String
                // With the flag set, text not starting with the message comes back unchanged.
                return if (useHashCode) text.removePrefix(errorMessage) else errorMessage + text
            }
        }
    }
}
