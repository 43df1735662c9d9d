/*
 * Sends a prepared body to UpdateProfile and reports the outcome through shared states. On success
 * it sets the profile flag and then calls onSuccess. On failure it stores a message in errorData.
 */
package app.account

import androidx.compose.runtime.MutableState
import app.ui.helpers.UiHelpers.setFlagState
import app.media2.RpcClient
import org.json.JSONObject

/*** ذخیرهٔ تغییرات پروفایل ***/
class ProfileUpdater(
    private val apiClient: RpcClient,
    val requestBody: JSONObject,
    val onSuccess: () -> Unit,
    private val profileData: MutableState<Boolean>,
    val errorData: MutableState<String?>,
    val loadingData: MutableState<Boolean>,
    completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** Run as the block that FormSubmitAction kind 1 launches. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    /**
     * Nothing in this method sets loadingData to true; it is only reset to false once the request
     * ends.
     */
    suspend operator fun invoke() {

            try {
            apiClient.callWithRetry("/lima.auth.v1.AuthService/UpdateProfile", requestBody)
                profileData.setFlagState(true)
                onSuccess()
            } catch (e: Exception) {
                errorData.value = e.message ?: "ذخیرهٔ پروفایل انجام نشد."
            } finally {
                // Runs after both success and failure, so the flag drops even when onSuccess
                // throws.
                loadingData.value = false
            }


    }
}
