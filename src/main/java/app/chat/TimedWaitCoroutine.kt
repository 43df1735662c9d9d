/*
 * Loops while clock.h() is below deadlineMs, and each second passes the current time to clock.i.
 */
package app.chat

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableLongState
import P.h
import P.i

suspend fun timedWait(deadlineMs: Long, clock: MutableLongState) {
    while (clock.h() < deadlineMs) {
        delay(1_000L)
        clock.i(System.currentTimeMillis())
    }
}
