package app.chat

import org.json.JSONObject

/**
 * key is what ResultMapper tag 3 returns, so it must be stable for each item.
 */
class KeyedPayload {
    val key: String
    val payload: JSONObject?
    val cached: Boolean

    constructor(key: String, payload: JSONObject?, cached: Boolean) {
        this.key = key
        this.payload = payload
        this.cached = cached
    }
}
