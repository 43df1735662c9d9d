/*
 * Checks DeepLinkParser.parse on login, shared-conversation and shared-assistant links, and on
 * links it must reject. The login case pins how attribution values are cleaned. Control characters
 * are dropped, the first of a repeated parameter is kept, values are cut to 100 characters,
 * percent-encoding is decoded and missing keys come back as empty strings.
 */
package app.session

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkParserTest {

    @Test
    fun loginLinkCarriesTheSanitizedAttribution() {
        // Worked case: sms%01x decodes to sms, a control character and x, and dropping the control
        // character gives smsx. The second utm_source is ignored, and the 150-character ref is cut
        // to 100.
        val result = DeepLinkParser.parse(
            "https://app.example/login?utm_source=sms%01x&utm_source=second&ref=" + "r".repeat(150) + "&landing=%2Fplans"
        ) as Login
        val attribution = result.attribution!!
        assertEquals("smsx", attribution.getString("utmSource"))
        assertEquals("r".repeat(100), attribution.getString("ref"))
        assertEquals("/plans", attribution.getString("landingPath"))
        assertEquals("", attribution.getString("utmMedium"))
    }

    @Test
    fun loginWithoutTrackingValuesHasNoAttribution() {
        // A query with none of the tracking keys gives Login with null attribution, not an object
        // of empty strings.
        assertEquals(Login(null), DeepLinkParser.parse("https://app.example/login?other=1"))
    }

    @Test
    fun sharedConversationAndAssistantLinksCarryTheirToken() {
        assertEquals(SharedConversation("Ab_9-x"), DeepLinkParser.parse("https://app.example/c/Ab_9-x"))
        assertEquals(SharedAssistant("tok1"), DeepLinkParser.parse("https://app.example/a/tok1/"))
        // Letters, digits, underscore and hyphen pass as a token, and a trailing slash is allowed,
        // but a token with an encoded space gives null.
        assertNull(DeepLinkParser.parse("https://app.example/c/bad%20token"))
    }

    @Test
    fun linksOfOtherHostsOrSchemesAreNotParsed() {
        // Only https links on the app's own host parse. Another host, plain http and a string that
        // is not a URI all give null.
        assertNull(DeepLinkParser.parse("https://evil.example/login?utm_source=a"))
        assertNull(DeepLinkParser.parse("http://app.example/login?utm_source=a"))
        assertNull(DeepLinkParser.parse("not a uri"))
    }
}
