// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package api

import android.os.Handler
import android.os.Looper
import app.media2.serviceOrigin
import co.galtetro.galtetro_native_sdk.models.responses.APIErrorBody
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The SDK's link to the captcha service for one site key: JSON posts over HTTPS to the captcha routes
 * under the app's service origin (/galtetro/v1/...), answered on the main thread.
 */
class ArcApi(val siteKey: String) {
    private val baseUrl = serviceOrigin.trimEnd('/') + "/galtetro/v1/"

    /**
     * Posts [body] to the route [path] ("challenge" or "answer"). A failed call gives [onError] the
     * service's {status, message}, or status 0 when no answer came.
     */
    fun post(path: String, body: JSONObject, onResult: (JSONObject) -> Unit, onError: (APIErrorBody) -> Unit) {
        val request = Request.Builder().url(baseUrl + path)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { onError(APIErrorBody(0, e.message)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body?.string().orEmpty() }
                // A body that is not JSON reads as an empty object, so an error keeps the HTTP status.
                val json = try { JSONObject(text) } catch (e: JSONException) { JSONObject() }
                main.post {
                    if (response.isSuccessful) onResult(json)
                    else onError(APIErrorBody(json.optInt("status", response.code), json.optString("message").ifEmpty { null }))
                }
            }
        })
    }

    private companion object {
        val client = OkHttpClient()
        val main = Handler(Looper.getMainLooper())
    }
}
