/*
 * Sends JSON requests to the service under baseUrl using the Connect protocol: unary calls go
 * through rpcCall and server streams through streamRpc. Unary callers use callWithRetry, which on
 * an "unauthenticated" error for a non-public RPC refreshes the token once and repeats the call.
 * Refreshes are serialized by refreshMutex. refreshTokenIfStale compares the current token with
 * the one captured before the failed call, so concurrent failures trigger only one refresh.
 * Logout, and a refresh that is itself rejected, clear both the cookies and the token.
 */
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
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.json.JSONObject

class RpcClient(
  private val client: OkHttpClient,
  private val tokens: AuthInterceptor,
  private val cookies: SessionCookieJar,
) {
  /**
   * Trailing slashes are stripped because every path begins with "/"; an origin ending in "/"
   * would otherwise produce "//lima." in URLs.
   */
  val baseUrl = serviceOrigin.trimEnd('/')
  val http: OkHttpClient get() = client
  private val refreshMutex = Mutex()

  /**
   * Reads the jar under its own monitor and is true only if a "__Host-rt" cookie exists whose
   * expiry, in epoch milliseconds, is still in the future.
   */
  fun hasRefreshCookie(): Boolean = synchronized(cookies) {
    cookies.cookieList.any { it.name == "__Host-rt" && it.expiresAt > System.currentTimeMillis() }
  }

  suspend fun logout() {
    try {
      rpcCall("/lima.auth.v1.AuthService/Logout", JSONObject())
    } finally {
      cookies.clear()
      tokens.setToken(null)
    }
  }

  /** Refreshes the access token and stores it. */
  suspend fun refreshToken(): String {
    // Holding refreshMutex keeps this refresh from overlapping refreshTokenIfStale.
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
      if (tokens.tokenFlow.value != staleJwt) return // already refreshed by another coroutine
      try {
        val result = rpcCall("/lima.auth.v1.AuthService/Refresh", JSONObject())
        val newJwt = result.getJSONObject("accessToken").getString("token")
        tokens.setToken(newJwt)
      } catch (e: ApiException) {
        // An unauthenticated Refresh means the session can't be renewed, so the cookies and token
        // are dropped; the exception is rethrown in every case.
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

  fun streamRpc(path: String, body: JSONObject): Flow<JSONObject> = flow {
    val bodyBytes = body.toString().toByteArray()
    // Connect envelope: flags byte and length prefix before the message.
    val payload = Buffer().apply {
      // Flag byte 0 is followed by a big-endian 4-byte length, so the body "{}" becomes 7 bytes:
      // 00 00 00 00 02 '{' '}'.
      writeByte(0)
      writeInt(bodyBytes.size)
      write(bodyBytes, 0, bodyBytes.size)
    }.run { readByteArray(size) }

    val request = buildRequest(path).apply {
      header("Connect-Accept-Encoding", "identity")
      method("POST", payload.toRequestBody("application/connect+json".toMediaType(), 0, payload.size))
    }.build()
    var httpCall = client.newCall(request)
    var response = httpCall.awaitCall()

    // On a 401 the response is closed, the token is refreshed unless another coroutine already
    // did, and the same request is sent exactly once more.
    if (response.code == 401) {
      val staleJwt = tokens.tokenFlow.value
      response.close()
      refreshTokenIfStale(staleJwt)
      httpCall = client.newCall(request)
      response = httpCall.awaitCall()
    }

    coroutineScope { RpcResponseReader(response, httpCall, this@flow) }
  }.flowOn(Dispatchers.IO)

  private suspend fun rpcCall(path: String, body: JSONObject): JSONObject = withContext(Dispatchers.IO) {
    val builder = buildRequest(path)
    val json = body.toString()
    var mediaType: MediaType? = "application/json".toMediaType()
    var charset: Charset = Charsets.UTF_8
    val declaredCharset = mediaType?.charset(null)
    // "application/json" declares no charset, so this branch rewrites it as "application/json;
    // charset=utf-8" while charset stays UTF-8; a parse failure would send the body with no media
    // type.
    if (declaredCharset == null) {
      mediaType = try {
        "$mediaType; charset=utf-8".toMediaType()
      } catch (e: IllegalArgumentException) {
        null
      }
    } else {
      charset = declaredCharset
    }
    val bytes = json.toByteArray(charset)
    builder.method("POST", bytes.toRequestBody(mediaType, 0, bytes.size))
    val request = builder.build()
    val call = client.newCall(request)
    call.awaitCall().use { response ->
      val responseText = response.body?.string().orEmpty()
      if (!response.isSuccessful) throw parseApiError(response.code, responseText)
      // A successful but blank body yields an empty JSONObject rather than a parse error.
      return@withContext if (responseText.isBlank()) JSONObject() else JSONObject(responseText)
    }
  }

  suspend fun callWithRetry(path: String, body: JSONObject = JSONObject()): JSONObject {
    // The token is captured before the first attempt so the refresh can tell whether someone else
    // already replaced it; a second failure propagates.
    val staleJwt = tokens.tokenFlow.value
    return try {
      rpcCall(path, body)
    } catch (e: ApiException) {
      // The RPC name after the last '/' is checked, e.g. ".../AuthService/Refresh" gives
      // "Refresh", so auth calls never trigger a refresh.
      if (e.code == "unauthenticated" && path.substringAfterLast('/') !in PUBLIC_RPCS) {
        refreshTokenIfStale(staleJwt)
        rpcCall(path, body)
      } else throw e
    }
  }

  suspend fun call(path: String, body: JSONObject = JSONObject()): JSONObject = callWithRetry(path, body)

  /**
   * The default body sends "{}".
   */
  suspend fun callWithoutBody(path: String): JSONObject = callWithRetry(path)

  suspend fun putFile(url: String, contentType: String, file: File) {
    withContext(Dispatchers.IO) {
      PutFileUpload(url, this@RpcClient, file, contentType)
    }
  }

  private fun buildRequest(path: String): Request.Builder {
    // Paths must start with "/lima." and contain no query string; otherwise
    // IllegalArgumentException is thrown.
    require(path.startsWith("/lima.") && '?' !in path) { "Invalid RPC path" }
    return Request.Builder().apply {
      url(baseUrl + path)
      header("Connect-Protocol-Version", "1")
      header("X-Client-Platform", "Android")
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
