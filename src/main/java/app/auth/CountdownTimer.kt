package app.auth

import P.f0_2
import P.g0_2

/** Publishes the whole seconds left until [deadline] every 250 ms, stopping at zero. */
fun countdownTimer(deadline: g0_2, secondsLeft: f0_2): suspend (p4.x_2) -> Unit = {
    while (true) {
        // Adding 999 rounds up to whole seconds, so 1001 ms left shows as 2, and the result is
        // clamped at 0 once the deadline has passed.
        val seconds = com.bumptech.glide.c_2.z((deadline.h() - System.currentTimeMillis() + 999) / 1000, 0L)
        secondsLeft.i(seconds.toInt())
        // Zero is published before the loop stops, so observers always see the final value.
        if (seconds <= 0L) {
            break
        }
        p4.z_2.h(250L)
    }
}
