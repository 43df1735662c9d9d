package app.media2

import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

class RpcClient(
  private val client: y4.w_2,
  private val tokens: AuthInterceptor,
  private val cookies: CookieStore,
) {
  private val baseUrl = "https://app.service.example/".trimEnd('/')
  private val refreshMutex = Mutex()

  fun hasRefreshCookie(): Boolean = synchronized(cookies) {
    // Only an unexpired refresh cookie counts; expiry is compared in epoch milliseconds.
    cookies.cookieList.any { it.a == "__Host-rt" && it.c > System.currentTimeMillis() }
  }

  suspend fun logout() {
    try {
      // Local state is cleared in finally, so logout succeeds locally even when the server call
      // fails.
      rpcCall("/lima.auth.v1.AuthService/Logout", JSONObject())
    } finally {
      cookies.clear()
      tokens.setToken(null)
    }
  }

  /** Refreshes the access token and stores it. */
  suspend fun refreshToken(): String {
    refreshMutex.lock(null)
    try {
      val result = rpcCall("/lima.auth.v1.AuthService/Refresh", JSONObject())
      val newJwt = result.getJSONObject("accessToken").getString("token")
      tokens.setToken(newJwt)
      return newJwt
    } finally {
      refreshMutex.unlock(null)
    }
  }

  /**
   * Refreshes token only if the stored token still matches [staleJwt].
   * Otherwise another caller already refreshed it and nothing is done.
   */
  suspend fun refreshTokenIfStale(staleJwt: String?) {
    refreshMutex.lock(null)
    try {
      // Skipping when the token changed avoids a second Refresh call, which could consume the
      // refresh cookie twice.
      if (tokens.tokenFlow.value != staleJwt) return // already refreshed by another coroutine
      try {
        val result = rpcCall("/lima.auth.v1.AuthService/Refresh", JSONObject())
        val newJwt = result.getJSONObject("accessToken").getString("token")
        tokens.setToken(newJwt)
      } catch (e: ApiException) {
        // An unauthenticated refresh means the session is gone, so cookies and token are cleared
        // before rethrowing.
        if (e.code == "unauthenticated") {
          cookies.clear()
          tokens.setToken(null)
        }
        throw e
      }
    } finally {
      refreshMutex.unlock(null)
    }
  }

  fun streamRpc(path: String, body: JSONObject): Flow<Any?> = flow {
    val bodyBytes = body.toString().toByteArray()
    // Connect envelope: flags byte and length prefix before the message.
    val payload = M4.i_2().apply {
      Q(0)
      T(bodyBytes.size)
      P(bodyBytes, 0, bodyBytes.size)
    }.run { v(e) }

    val request = buildRequest(path).apply {
      n("Connect-Accept-Encoding", "identity")
      p("POST", y4.z_2(r.s_2.q("application/connect+json"), payload.size, payload, 0))
    }.g()
    var httpCall = client.c(request)
    var response = awaitCall(httpCall)

    // On 401 the token is captured before refreshing so a refresh done meanwhile by another caller
    // is not repeated; the request is retried exactly once.
    if (response.g == 401) {
      val staleJwt = tokens.tokenFlow.value
      response.close()
      refreshTokenIfStale(staleJwt)
      httpCall = client.c(request)
      response = awaitCall(httpCall)
    }

    coroutineScope { RpcResponseReader(response, httpCall, this@flow) }
  }.flowOn(Dispatchers.IO)

  private suspend fun rpcCall(path: String, body: JSONObject): JSONObject = withContext(Dispatchers.IO) {
    val builder = buildRequest(path)
    val json = body.toString()
    var mediaType: y4.s_2? = r.s_2.q("application/json")
    var charset: Charset = Charsets.UTF_8
    val declaredCharset = mediaType?.a(null)
    // Without a declared charset, one is appended as utf-8; if that media type fails to parse, the
    // body is sent with no content type.
    if (declaredCharset == null) {
      mediaType = try {
        r.s_2.q("$mediaType; charset=utf-8")
      } catch (e: IllegalArgumentException) {
        null
      }
    } else {
      charset = declaredCharset
    }
    val bytes = json.toByteArray(charset)
    builder.p("POST", y4.z_2(mediaType, bytes.size, bytes, 0))
    val request = builder.g()
    val call = client.c(request)
    awaitCall(call).use { response ->
      val responseText = response.j?.g().orEmpty()
      if (!response.b()) throw parseApiError(response.g, responseText)
      // An empty or blank success body becomes an empty object instead of a JSON parse error.
      return@withContext if (responseText.isBlank()) JSONObject() else JSONObject(responseText)
    }
  }

  suspend fun callWithRetry(path: String, body: JSONObject = JSONObject()): JSONObject {
    // Read before the call so the refresh only runs if no one replaced this token while the call
    // was in flight.
    val staleJwt = tokens.tokenFlow.value
    return try {
      rpcCall(path, body)
    } catch (e: ApiException) {
      // Public RPCs, including Refresh itself, are not retried, so a failed Refresh cannot recurse
      // into another refresh.
      if (e.code == "unauthenticated" && path.substringAfterLast('/') !in PUBLIC_RPCS) {
        refreshTokenIfStale(staleJwt)
        rpcCall(path, body)
      } else throw e
    }
  }

  suspend fun downloadFile(url: String, jwt: String, destFile: File) {
    withContext(Dispatchers.IO) {
      PutFileUpload(url, this@RpcClient, destFile, jwt)
    }
  }

  private fun buildRequest(path: String): I0.p_2 {
    // Only paths under the service prefix without a query are accepted, so the base URL cannot be
    // redirected elsewhere.
    require(path.startsWith("/lima.") && '?' !in path) { "Invalid RPC path" }
    return I0.p_2().apply {
      u(baseUrl + path)
      n("Connect-Protocol-Version", "1")
      n("X-Client-Platform", "Android")
    }
  }

  private companion object {
    val PUBLIC_RPCS = setOf(
      "GetCaptchaChallenge",
      "RequestOtp",
      "VerifyOtp",
      "LoginWithPassword",
      "Refresh",
      "Logout",
    )
  }
}
