// Bridge: OkHttp's Callback and Response under the renamed names the code calls them by (package y4).
package y4

import java.io.IOException

typealias C_2 = okhttp3.Response

/** okhttp3.Callback, whose onFailure and onResponse the code names h and o. */
interface e_2 : okhttp3.Callback {
    fun h(call: okhttp3.Call, e: IOException)

    fun o(call: okhttp3.Call, response: okhttp3.Response)

    /**
     * OkHttp calls onFailure when the call cannot complete, for example on a network error or
     * cancellation, and it goes on to h.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) = h(call, e)

    /**
     * OkHttp calls onResponse for error status codes too. o receives the response and must close
     * its body.
     */
    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) = o(call, response)
}
