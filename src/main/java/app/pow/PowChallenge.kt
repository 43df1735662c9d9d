package app.pow

/**
 * A proof-of-work challenge of the sign-in service: find the [number] in 0..[maxNumber] whose
 * [algorithm] hash of salt + number, in lowercase hex, is [challenge]. A solved one carries the
 * number and the milliseconds the search [took].
 */
data class PowChallenge(
    val algorithm: String,
    val challenge: String,
    val maxNumber: Long,
    val salt: String,
    val signature: String,
    val number: Long = -1,
    val took: Long = 0,
)
