/*
 * Tuning values with defaults: a float threshold and two millisecond durations.
 */
package app.chat

data class VadOptions(
    val threshold: Float = 0.060f,
    val startMs: Long = 150,
    val silenceMs: Long = 1100
)
