package app.touch

import android.os.SystemClock
import android.view.MotionEvent

/**
 * Callbacks of [TouchHostView]. Kind 0 re-posts the move runnable while the last event is a hover;
 * any other kind delegates to [TouchHostView.provide].
 */
class TouchMoveHandler(private val owner: TouchHostView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                var event = owner.lastMotionEvent
                if (event != null) {
                    val action = event.actionMasked
                    // Only hover enter and hover move keep the loop going. Any other action, or no
                    // event at all, ends the re-posting.
                    if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE) {
                        // The move time is stamped before posting, so the runnable sees the time
                        // of this tick.
                        owner.lastMoveTime = SystemClock.uptimeMillis()
                        owner.post(owner.moveRunnable)
                        return Unit
                    }
                    return Unit
                }
                return Unit
            }
            else -> return TouchHostView.provide(owner)
        }
    }
}
