/*
 * Turns a challenge JSON into a PowChallenge and runs PowSolveBlock on Dispatchers.Default, so the
 * calling coroutine's thread is not held while solving. The solution comes back as a JSON string
 * that adds number and took to the echoed challenge fields.
 */
package app.auth

import app.pow.PowChallenge
import app.pow.PowSolveBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Solves the proof-of-work challenge in [json] on the default dispatcher and returns the solution as a JSON string.
 */
class PowSolveCoroutine(private val json: JSONObject) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        // All five keys are required: getString and getLong throw JSONException when one is
        // missing, before any solving starts.
        val algorithm = json.getString("algorithm")
        val challenge = json.getString("challenge")
        val maxNumber = json.getLong("maxNumber")
        val salt = json.getString("salt")
        val signature = json.getString("signature")
        val pow = PowChallenge(algorithm, challenge, maxNumber, salt, signature)
        val solved = withContext(Dispatchers.Default, PowSolveBlock(pow))
        // A null solution throws IllegalStateException with a user-facing message instead of
        // returning an empty result.
        return solved?.let {
            JSONObject()
                .put("algorithm", it.algorithm)
                .put("challenge", it.challenge)
                .put("number", it.number)
                .put("salt", it.salt)
                .put("signature", it.signature)
                .put("took", it.took)
                .toString()
        } ?: throw IllegalStateException("حل کپچا ممکن نشد؛ دوباره تلاش کنید.")
    }
}
