/*
 * Adds a bearer Authorization header to outgoing OkHttp requests only when the request is HTTPS,
 * its host is in trustedHosts and a non-blank token is held; setToken replaces the token that each
 * later intercept call reads from the flow.
 */
package app.media2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    val tokenFlow = MutableStateFlow<String?>(null)
    val tokenHolder: StateFlow<String?> = tokenFlow.asStateFlow()
    override fun intercept(chain: Interceptor.Chain): Response {
        val currentToken = tokenFlow.value
        val request = chain.request()
        val requestUrl = request.url
        val inflightRequest = if (!requestUrl.isHttps || requestUrl.host !in trustedHosts || currentToken.isNullOrBlank()) {
            request
        } else {
            request.newBuilder().header("Authorization", "Bearer $currentToken").build()
        }
        return chain.proceed(inflightRequest)
    }

    fun setToken(token: String?) {
        tokenFlow.value = token
    }
}
