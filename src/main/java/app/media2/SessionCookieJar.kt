/*
 * Keeps cookies for one host, over HTTPS only, in an in-memory list, and mirrors the persistent
 * unexpired ones into shared preferences as an encrypted JSON array of cookie strings. The init
 * block restores that list from preferences, saveFromResponse updates it and rewrites the stored
 * copy, and loadForRequest filters it by expiry and URL match. Methods that touch the list after
 * construction synchronize on the instance. If the cipher cannot be built or decryption fails, the
 * stored cookies are dropped.
 */
package app.media2

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Cookie as CookieParser
import org.json.JSONArray
import crypto.CookieCipher

class SessionCookieJar(context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences("lima-session", Context.MODE_PRIVATE)
    /**
     * When the constructor throws, the cipher stays null, so every later decrypt or encrypt fails
     * into its catch path and nothing is persisted.
     */
    private val cipher = try {
        CookieCipher(24)
    } catch (_: Exception) {
        null
    }
    private val baseUrl = "$serviceOrigin/".toHttpUrl()
    private val cookies = mutableListOf<Cookie>()
    val cookieList: List<Cookie> get() = cookies

    init {
        prefs.getString("cookies", null)?.let { encoded ->
            try {
                val activeCipher = checkNotNull(cipher)
                val values = JSONArray(activeCipher.decrypt(encoded))
                repeat(values.length()) { index ->
                    CookieParser.parse(baseUrl, values.getString(index))?.let(cookies::add)
                }
            } catch (_: Exception) {
                // A decode failure discards any cookies already parsed, along with the stored
                // value, rather than keeping a partial list.
                cookies.clear()
                prefs.edit().remove("cookies").apply()
            }
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        if (url.host != baseUrl.host || !url.isHttps) return emptyList()
        return cookies.filter { it.expiresAt > System.currentTimeMillis() && it.matches(url) }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, responseCookies: List<Cookie>) {
        if (url.host != baseUrl.host || !url.isHttps) return
        responseCookies.forEach { cookie ->
            if (cookie.secure && cookie.hostOnly && cookie.domain == baseUrl.host) {
                // Replacement goes by name alone, so an incoming "sid" removes every held "sid"
                // whatever its path, and an already expired one acts as a deletion.
                cookies.removeAll { it.name == cookie.name }
                if (cookie.expiresAt > System.currentTimeMillis()) cookies.add(cookie)
            }
        }
        val persisted = JSONArray()
        cookies.filter { it.persistent && it.expiresAt > System.currentTimeMillis() }
            .forEach { persisted.put(it.toString()) }
        try {
            // commit writes synchronously while the instance lock is still held.
            prefs.edit().putString("cookies", checkNotNull(cipher).encrypt(persisted.toString())).commit()
        } catch (_: Exception) {
            prefs.edit().remove("cookies").apply()
        }
    }

    @Synchronized
    fun clear() {
        cookies.clear()
        prefs.edit().remove("cookies").apply()
    }
}
