package app.account

import androidx.compose.runtime.MutableState
import app.media2.RpcClient

/**
 * Calls `AuthService/GetMe` and writes the user's phone number into [phoneState].
 * If the call fails or the response has no `user`, an empty string is written.
 */
class PhoneNumberFetcher(
    private val client: RpcClient,
    private val phoneState: MutableState<String>,
) {
    /**
     * Any failure of the call, or a missing `user` or `phone` field, ends as an empty string, so
     * the state is always written.
     */
    suspend operator fun invoke() {
        val phone = runCatching {
            val me = client.callWithoutBody("/lima.auth.v1.AuthService/GetMe")
            me.optJSONObject("user")?.optString("phone").orEmpty()
        }.getOrDefault("")
        phoneState.value = phone
    }
}
