/*
 * Immutable holder pairing a string key with a JSON message and a flag marking it a job.
 */
package app.chat

import org.json.JSONObject

class KeyedPayload {
    val key: String
    val message: JSONObject
    val isJob: Boolean

    constructor(key: String, message: JSONObject, isJob: Boolean) {
        this.key = key
        this.message = message
        this.isJob = isJob
    }
}
