package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import P.h
import P.i
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Publishes the whole seconds left until [deadline] every 250 ms, stopping at zero. */
fun countdownTimer(deadline: MutableLongState, secondsLeft: MutableIntState): suspend (CoroutineScope) -> Unit = {
    while (true) {
        // Adding 999 rounds up to whole seconds, so 1001 ms left shows as 2, and the result is
        // clamped at 0 once the deadline has passed.
        val seconds = ((deadline.h() - System.currentTimeMillis() + 999) / 1000).coerceAtLeast(0L)
        secondsLeft.i(seconds.toInt())
        // Zero is published before the loop stops, so observers always see the final value.
        if (seconds <= 0L) {
            break
        }
        delay(250L)
    }
}
