/*
 * Launches MainActivity through ActivityScenario under Robolectric, each test against the fresh
 * StandIn that ScreenFlow creates. The tests check which screen appears for the launcher intent,
 * for an outage, for a login link carrying attribution, and for links to a shared conversation or
 * assistant. Every check waits on visible text rather than on activity state.
 */
package com.dormetix.ai

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.ScreenFlow
import standin.TestStandIn

/** The start as Android does it: MainActivity from the launcher intent or a link, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest : ScreenFlow() {
    /**
     * setClass makes the VIEW intent explicit, so it reaches MainActivity whatever intent filters
     * the manifest declares.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context, MainActivity::class.java)

    @Test
    fun launcherIntentShowsTheLoginScreen() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            waitFor("ورود به حساب")
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                // Runs inside onActivity, on the main thread that owns the views, after waitFor
                // has seen the screen's text.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/main-activity-login.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    @Test
    fun statusCardShowsWhileTheServiceIsDownAndRetries() {
        // The server is down from the first request. The finally block puts it back even when a
        // wait times out.
        server.siteState = "down"
        try {
            ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
                waitFor("موقتاً در دسترس نیست")
                // Switched back before the retry tap, so only the retry can bring up the text
                // waited for next.
                server.siteState = "ok"
                compose.onNodeWithText("تلاش دوباره").performClick()
                waitFor("ورود به حساب")
            }
        } finally {
            server.siteState = "ok"
        }
    }

    @Test
    fun signupAttributionFromALoginLinkIsStoredOnce() {
        val prefs = context.getSharedPreferences("lima_preferences", Context.MODE_PRIVATE)
        // commit clears the file synchronously, so the first launch cannot see an attribution left
        // over from an earlier test.
        prefs.edit().clear().commit()
        // Two launches with different utm_source values. The stored JSON must still hold the first
        // one, so the second launch must not overwrite it.
        for (source in listOf("first", "second")) {
            ActivityScenario.launch<MainActivity>(link("https://app.example/login?utm_source=$source")).use { waitFor("ورود به حساب") }
        }
        assertEquals("first", JSONObject(prefs.getString("signup_attribution", null)!!).getString("utmSource"))
    }

    @Test
    fun sharedConversationLinkOpensItsPublicPage() {
        // The conversation's shareToken matches the last path segment of the first link. The
        // second link's token matches nothing, so that launch must show a different, dead-link
        // text.
        server.conversations["shared-1"] = JSONObject().put("id", "shared-1").put("owner", "nobody").put("title", "سفر به شیراز")
            .put("shareToken", "tok123").put("sharedAt", "2026-01-02T10:00:00Z")
            .put("messages", JSONArray().put(JSONObject().put("role", "ROLE_USER").put("content", "سلام")))
        ActivityScenario.launch<MainActivity>(link("https://app.example/c/tok123")).use {
            waitFor("سفر به شیراز")
        }
        ActivityScenario.launch<MainActivity>(link("https://app.example/c/unknown")).use {
            waitFor("این لینک دیگر کار نمی‌کند")
        }
    }

    @Test
    fun sharedAssistantLinkOpensItsPublicPage() {
        // The map key is the token that ends the /a/ link path.
        server.sharedAssistants["astok1"] = JSONObject().put("name", "دستیار ترجمه").put("emoji", "T").put("color", "blue")
        ActivityScenario.launch<MainActivity>(link("https://app.example/a/astok1")).use {
            waitFor("دستیار ترجمه")
        }
    }
}
