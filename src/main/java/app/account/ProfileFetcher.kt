/*
 * Fetches the current profile on each call and publishes the result, an error text and a loading
 * flag into three Compose states. The flag stays true for the whole request.
 */
package app.account

import androidx.compose.runtime.MutableState
import org.json.JSONObject
import app.media2.RpcClient

/*** دریافت پروفایل از سرور ***/
internal class ProfileFetcher(
    private val apiClient: RpcClient,
    val loadingData: MutableState<Boolean>,
    val profileOutput: MutableState<JSONObject?>,
    private val errorOutput: MutableState<String?>
) {

    suspend operator fun invoke() {
        loadingData.value = true

        try {
            val resp = apiClient.callWithoutBody("/lima.auth.v1.AuthService/GetProfile")
            // Missing "profile" gives null here, so profileOutput can become null while the call
            // still counts as a success.
            val prof = resp.optJSONObject("profile")
            profileOutput.value = prof
            errorOutput.value = null
        } catch (e: Exception) {
            errorOutput.value = e.message ?: "دریافت پروفایل انجام نشد."
        } finally {
            loadingData.value = false
        }
    }
}
