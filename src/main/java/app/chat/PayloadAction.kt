/*
 * Hands one field of a JSON payload to a callback, choosing the field by kind, and always returns
 * Unit.
 */
package app.chat

import org.json.JSONObject

class PayloadAction(val callback: (Any?) -> Any?, val payload: JSONObject, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            3 -> {
                // Kinds 3 through 8 read "id" with getString, which throws JSONException when the
                // key is absent.
                val v = payload.getString("id")
                callback(v)
            }
            4 -> {
                val v = payload.getString("id")
                callback(v)
            }
            5 -> {
                val v = payload.getString("id")
                callback(v)
            }
            6 -> {
                val v = payload.getString("id")
                callback(v)
            }
            7 -> {
                val v =  payload.getString("id")
                callback(v)
            }
            8->{
                val v =  payload.getString("id")
                callback(v)
            }
            9 -> {
                // Kind 9 uses optString instead, so a missing id reaches the callback as an empty
                // string.
                val v =  payload.optString("id")
                callback(v)
            }
            // Kind 2 passes artifactId; any unlisted kind passes the whole payload.
            2 -> {
                val string =  payload.getString("artifactId")
                callback(string)
            } else -> {
            callback(payload)
        }
        }
        return Unit
    }

}
