package app.ui.helpers

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.auth.PowSolveCoroutine
import app.media2.ApiException
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** The sign-in screens' shared steps (also called by the names app.common.AuthSupport and app.ui.UiHelpers). */
object UiHelpers {

    /**
     * Takes the captcha token out of [state] and clears it, since a token is good for one request;
     * bumping [reload] makes the captcha view load a new check.
     */
    @JvmStatic
    fun <T : String?> takeAndClear(state: MutableState<T>, reload: MutableIntState?): String {
        val token = state.value.orEmpty()
        @Suppress("UNCHECKED_CAST")
        state.value = "" as T
        reload?.let { it.intValue += 1 }
        return token
    }

    /** The service's own message for an API error, otherwise [fallback]. */
    @JvmStatic
    fun localizeError(error: Throwable, fallback: String): String =
        (error as? ApiException)?.message?.takeIf { it.isNotBlank() } ?: fallback

    /** The text shown when a conversation action (unlock, lock, save) fails: the service's own message, otherwise a general one. */
    @JvmStatic
    fun getUnlockErrorMessage(error: Throwable): String = localizeError(error, "عملیات انجام نشد؛ دوباره تلاش کنید.")

    @JvmStatic
    fun resetToFalse(state: MutableState<Boolean>) {
        state.value = false
    }

    @JvmStatic
    fun isTrue(state: MutableState<*>): Boolean = state.value == true

    /** Writes [value] into the flag; the profile saver sets its saved flag through it. */
    @JvmStatic
    fun MutableState<Boolean>.setFlagState(value: Boolean) {
        this.value = value
    }

    /** [isTrue] under the name the profile form calls it by: the form is busy while the state holds true. */
    @JvmStatic
    fun isBusy(state: MutableState<*>): Boolean = isTrue(state)

    /** Writes [value] into a flag state (the form updaters call it as StateSetters.setFlag); any state typed wider than Boolean takes it. */
    @JvmStatic
    fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    /** The entries of [array] as strings, in order (a stored JSON list read back). */
    @JvmStatic
    fun fromJsonArray(array: JSONArray): List<String> = List(array.length()) { array.optString(it) }

    /** Solves the service's proof-of-work challenge and returns the solution as the JSON text RequestOtp takes. */
    suspend fun solveChallenge(challenge: JSONObject): String = coroutineScope { PowSolveCoroutine(challenge).invoke(this) }
}
