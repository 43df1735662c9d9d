package app.plans

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import org.json.JSONObject

internal suspend fun loadTeam(
    api: RpcClient,
    teamState: MutableState<JSONObject?>
) {
    // Any failure, including a result that is not a JSONObject, leaves the team state null rather
    // than propagating.
    teamState.value = try {
        api.callWithoutBody("/lima.credit.v1.TeamService/GetMyTeam")
    } catch (_: Throwable) {
        null
    }
}
