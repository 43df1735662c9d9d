/*
 * Fetches the team roster over RPC and publishes the loading flag, the roster and any error
 * through shared Compose states.
 */
package app.plans

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

internal class LoadTeamRosterTask(
    private val teamService: RpcClient,
    private val loadingState: MutableState<Boolean>,
    private val roster: MutableState<JSONObject?>,
    private val errorMessage: MutableState<String?>
) {
    suspend fun load() {
        loadingState.value = true
        try {
            val response = teamService.callWithoutBody("/lima.credit.v1.TeamService/GetTeamRoster")
            // optJSONObject gives null when roster is absent or not an object, which clears any
            // earlier roster.
            roster.value = response.optJSONObject("roster")
            errorMessage.value = null
        } catch (exception: Exception) {
            // The roster keeps its previous value on failure. The fixed text is used only when the
            // exception has no message.
            errorMessage.value = exception.message ?: "این بخش برای مدیر تیم است."
        } finally {
            loadingState.value = false
        }
    }
}
