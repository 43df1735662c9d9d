/*
 * Hooks horizontal drag detection into a pointer input scope for the flashcard swipe. A
 * FlashcardActions built from all seven shared state holders handles drag end. The drag and cancel
 * callbacks come from ChatTasks and DragCallbacks, and each of those is given only the history
 * float state.
 */
package app.content

import B3.ChatTasks
import W1.DragCallbacks
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope

// Horizontal swipe gestures on the flashcard.
internal class AnswerRevealEffect(
    private val history: MutableFloatState,
    private val flag: Boolean,
    private val attachments: SnapshotStateList<Int>,
    private val index: MutableIntState,
    private val expandedState: MutableState<List<Int>>,
    private val offset: MutableIntState,
    private val swipe: MutableState<Boolean>,
) : suspend (PointerInputScope) -> Unit {

    /**
     * The handler objects are built afresh on each call. detectHorizontalDragGestures suspends
     * here and keeps handling gestures until the coroutine is cancelled.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        val onDragEnd = FlashcardActions(history, flag, attachments, index, expandedState, offset, swipe)
        val onHorizontalDrag = ChatTasks(13, history)
        val onDragCancel = DragCallbacks(2, history)
        scope.detectHorizontalDragGestures(
            onDragEnd = onDragEnd,
            onDragCancel = onDragCancel,
            onHorizontalDrag = onHorizontalDrag,
        )
    }
}
