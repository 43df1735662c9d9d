/*
 * Solves a proof-of-work challenge by brute force in the calling coroutine. Numbers 0 through
 * maxNumber are tried in order, each hashing the salt plus the number's decimal text with one
 * reused MessageDigest. An unknown algorithm name makes getInstance throw before any number is
 * tried.
 */
package app.pow

import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** The hash search of a [PowChallenge]: the solved challenge, or null when no number in range matches. */
class PowSolveBlock(private val pow: PowChallenge) : suspend (CoroutineScope) -> PowChallenge? {
    override suspend fun invoke(scope: CoroutineScope): PowChallenge? {
        val started = System.currentTimeMillis()
        val digest = MessageDigest.getInstance(pow.algorithm)
        val target = pow.challenge.lowercase()
        for (number in 0..pow.maxNumber) {
            // The search gives way to cancellation every few thousand hashes.
            if (number % 4096 == 0L) scope.ensureActive()
            val hash = digest.digest((pow.salt + number).toByteArray())
            // Each byte becomes two lowercase hex digits; the target was lowercased, so an
            // uppercase challenge still matches.
            if (hash.joinToString("") { "%02x".format(it) } == target) {
                return pow.copy(number = number, took = System.currentTimeMillis() - started)
            }
        }
        return null
    }
}
