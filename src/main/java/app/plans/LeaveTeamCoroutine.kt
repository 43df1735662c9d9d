package app.plans

import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers as UiSupport
import app.media2.RpcClient

internal suspend fun leaveTeam(
    api: RpcClient,
    changeCount: MutableState<Int>,
    errorMessage: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    try {
        api.callWithoutBody("/lima.credit.v1.TeamService/LeaveTeam")
        // The counter is bumped after a successful call, not set to a real count, so observers can
        // react to each change.
        changeCount.value = changeCount.value.inc()
    } catch (exception: Exception) {
        errorMessage.value = exception.message
            ?: "خروج از تیم انجام نشد."
    } finally {
        // Loading is cleared in finally so it resets on both success and failure.
        UiSupport.resetToFalse(loading)
    }
}

/** [leaveTeam] in the argument order DeferredAction mode 4 launches it in: the change counter, the error, the loading flag. */
@Suppress("UNCHECKED_CAST")
suspend fun LeaveTeamCoroutine(changeCount: MutableState<Any?>, errorMessage: MutableState<Any?>, loading: MutableState<Any?>, api: RpcClient) =
    leaveTeam(api, changeCount as MutableState<Int>, errorMessage as MutableState<String?>, loading as MutableState<Boolean>)
