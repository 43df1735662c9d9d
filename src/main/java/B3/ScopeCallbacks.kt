package B3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.content.StudyCard

/**
 * Scope blocks by [kind]: 11 turns the flashcard by its flip angle ([b]) and moves it with the drag
 * ([a]); 12 says which face of the card ([a]) shows, by whether it is revealed ([b]).
 */
class ScopeCallbacks(private val a: Any?, private val kind: Int, private val b: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?) {
        if (kind == 11) {
            val layer = scope as GraphicsLayerScope
            layer.rotationY = (b as State<Float>).value
            layer.translationX = (a as MutableFloatState).floatValue
            layer.cameraDistance = 12f * layer.density
        } else {
            val card = a as StudyCard
            (scope as SemanticsPropertyReceiver).contentDescription =
                if ((b as MutableState<Boolean>).value) "پشت کارت: " + card.back
                else "روی کارت: " + card.front + ". برای دیدن پاسخ بزنید."
        }
    }
}
