/*
 * Sets a semantics content description from label plus a suffix: the correct-answer note when
 * correct, otherwise the wrong-answer note when wrong, else nothing.
 */
package app.content

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class AnswerDescription(
    private val label: String,
    private val correct: Boolean,
    private val wrong: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val s = if (correct) " (پاسخ درست)" else if (wrong) " (پاسخ شما، نادرست)" else ""
        receiver.contentDescription = "$label$s"
    }
}
