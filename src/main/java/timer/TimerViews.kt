/*
 * Shows a minutes-and-seconds countdown that drops by one each second until zero. It registers a
 * restart scope so the runtime can call it again with the same seconds.
 */
package timer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import app.chat.ClearStateLambda
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.lima.theme.persianDigits
import app.ui.helpers.composeIn
import kotlinx.coroutines.delay

/** The wait shown before a request may be sent again, under the holder the compiled-form restart lambdas call (timer.TimerViews). */
object TimerViews {
    /**
     * [seconds] counted down to zero, once a second, as «m:ss» in Persian digits in the muted caption; its
     * restart scope is ClearStateLambda (kind 0) with the same seconds.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun CountdownTimer(seconds: Long, composer: Composer, changed: Int) {
        // The restart group opened here is closed at endRestartGroup below, so everything between
        // must leave the composer balanced.
        val scope = composer.startRestartGroup(1536913254)
        composeIn(scope) {
            // The state is keyed on seconds, so a new value restarts the count. A negative value
            // clamps to 0, so the display reads 0:00 and the loop never runs.
            val left = remember(seconds) { mutableLongStateOf(seconds.coerceAtLeast(0L)) }
            // Keying on seconds cancels the old loop when seconds changes, so two loops never
            // decrement the same state.
            LaunchedEffect(seconds) {
                while (left.longValue > 0L) {
                    delay(1000L)
                    left.longValue -= 1L
                }
            }
            // 125 seconds left gives "2:05" before digit conversion; the seconds are always two
            // digits.
            Text(persianDigits("%d:%02d".format(left.longValue / 60, left.longValue % 60)), color = LimaColors.current.mutedForeground, style = AppTypography.caption)
        }
        // endRestartGroup returns null when no restart is needed, and then no restart lambda is
        // set.
        scope.endRestartGroup()?.updateScope(ClearStateLambda(changed, 0, seconds) as (Composer, Int) -> Unit)
    }
}
