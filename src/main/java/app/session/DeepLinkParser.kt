/*
 * Turns a deep-link string into an AuthResult. Only https links to the app.example host are
 * accepted, and the path segments choose between a shared conversation, a shared assistant and a
 * login result. Anything else, including null or an unparsable URI, yields null. Login links have
 * their query filtered through the TrackingParams table into a JSON attribution.
 */
package app.session

import java.net.URI
import java.net.URLDecoder
import org.json.JSONObject

object DeepLinkParser {

    private val tokenMatcher = Regex("[A-Za-z0-9_-]+")

    fun parse(value: String?): AuthResult? {
        if (value == null) return null
        val uri = runCatching { URI(value) }.getOrNull() ?: return null
        // A missing scheme or host compares unequal, so such links are rejected.
        if (!uri.scheme.equals("https", ignoreCase = true) || !uri.host.equals("app.example", ignoreCase = true)) return null

        // The raw path "/c//abc/" becomes [c, abc], because empty segments are dropped.
        val segments = uri.rawPath.orEmpty().trim('/').split('/').filter { it.isNotEmpty() }

        // shared conversation
        if (segments.size == 2 && segments[0] == "c" && tokenMatcher.matches(segments[1])) {
            return SharedConversation(segments[1])
        }

        // shared AI assistant
        if (segments.size == 2 && segments[0] == "a" && tokenMatcher.matches(segments[1])) {
            return SharedAssistant(segments[1])
        }

        // login: query parameters become the attribution; the first occurrence of a key wins
        if (segments == listOf("login")) {
            val params = mutableMapOf<String, String>()
            uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.forEach { pair ->
                val parts = pair.split('=', limit = 2)
                // A key or value that fails to decode becomes an empty string instead of aborting
                // the parse, and a pair without '=' gets an empty value.
                val key = runCatching { URLDecoder.decode(parts[0], "UTF-8") }.getOrDefault("")
                val rawValue = if (parts.size > 1) parts[1] else ""
                val decodedValue = runCatching { URLDecoder.decode(rawValue, "UTF-8") }.getOrDefault("")
                params.putIfAbsent(key, decodedValue)
            }

            val attribution = JSONObject()
            var hasValue = false
            TrackingParams.trackingParams.forEach { (queryKey, jsonKey, maxLen) ->
                val cleaned = params[queryKey].orEmpty().replace(TrackingParams.controlCharsPattern, "").trim()
                // limit by code points so surrogate pairs are never cut in half
                val length = minOf(cleaned.codePointCount(0, cleaned.length), maxLen)
                val sanitized = cleaned.substring(0, cleaned.offsetByCodePoints(0, length)).trim()
                if (sanitized.isNotEmpty()) hasValue = true
                attribution.put(jsonKey, sanitized)
            }
            return Login(if (hasValue) attribution else null)
        }

        return null
    }
}
