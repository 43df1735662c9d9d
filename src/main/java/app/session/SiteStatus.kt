/*
 * Parses the JSON text of status.json into a SiteStatus; DEFAULT is the "ok" status with every
 * text empty.
 */
package app.session

import org.json.JSONObject

/**
 * The site status that status.json gives: [state] is "ok", "down" or "updating"; the texts are shown on
 * the status card (SupportScreens.StatusRetryCard) while the service is not "ok".
 */
data class SiteStatus(val state: String, val badge: String, val message: String, val detail: String, val note: String) {
    companion object {
        @JvmField
        val DEFAULT = SiteStatus("ok", "", "", "", "")

        @JvmStatic
        fun parse(text: String): SiteStatus {
            val json = JSONObject(text)
            // A missing state counts as "ok" and missing texts become empty; text that is not a
            // JSON object makes JSONObject throw.
            return SiteStatus(json.optString("state", "ok"), json.optString("badge"), json.optString("message"), json.optString("detail"), json.optString("note"))
        }
    }
}
