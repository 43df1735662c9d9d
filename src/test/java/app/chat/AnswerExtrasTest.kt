/*
 * Checks the extras around a chat reply on MainActivity: reasoning, web sources, copy, feedback,
 * memories, the usage alert, a sponsored card and the artifacts dialog. Most tests go through the
 * private ask helper, which signs in, opens a new conversation, turns on the given options and
 * asks. Results are read back from the server's stored conversations, from AccountService and
 * ChatExtras state, from the clipboard, or from the intent Robolectric recorded when a link
 * opened. Each test uses its own phone number, so its records can be found by owner without mixing
 * with other tests.
 */
package app.chat

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dormetix.ai.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AccountService
import standin.ScreenFlow
import standin.TestStandIn

/** The extras of a reply and a question from the app's start: reasoning, a source, copy, feedback, remember this; the usage alert; the sponsored card; the artifacts dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AnswerExtrasTest : ScreenFlow() {
    /** Signs [phone] in, opens a new conversation, picks [options] and asks [question]; [body] runs once the reply has ended. */
    private fun ask(phone: String, question: String, vararg options: String, body: () -> Unit) {
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("گفتگوی جدید").performClick()
            waitFor("مدل سریع")
            // An option matches by its text or by part of its content description, so both
            // labelled and icon-only controls can be picked.
            options.forEach { compose.onNode(hasText(it) or hasContentDescription(it, substring = true)).performClick() }
            ask(question)
            waitUntil { described("کپی پاسخ") }
            body()
        }
    }

    /**
     * Returns the last message of the first conversation this user owns; with one question per
     * test, that message is the reply.
     */
    private fun reply(phone: String): JSONObject {
        val owner = server.users[phone]!!.id
        val messages = server.conversations.values.first { it.optString("owner") == owner }.getJSONArray("messages")
        return messages.getJSONObject(messages.length() - 1)
    }

    @Test
    fun theReasoningOfADeepThinkReplyOpens() = ask("09127110003", "باران", "فکر عمیق") {
        compose.onNodeWithText("ثانیه فکر کرد", substring = true).performClick()
        waitFor("نخست پرسش «باران» را خواندم")
    }

    @Test
    fun aWebSourceOpensInTheBrowser() = ask("09127110004", "کوه دماوند", "جست‌وجوی وب", "همیشه") {
        waitFor("دربارهٔ دماوند")
        compose.onNodeWithText("دربارهٔ دماوند", substring = true).performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // Pairing action and URI compares both in one assertion.
        assertEquals(Intent.ACTION_VIEW to server.origin + "/sources/2", opened.action to opened.dataString)
    }

    @Test
    fun copyPutsTheReplyOnTheClipboard() = ask("09127110005", "رنگین‌کمان") {
        compose.onNodeWithContentDescription("کپی پاسخ").performClick()
        compose.waitForIdle()
        // The first clip item, as text, must equal the stored reply's content.
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(reply("09127110005").optString("content"), clip)
    }

    @Test
    fun feedbackReachesTheServiceAndTheSameAgainClearsIt() = ask("09127110006", "جنگل") {
        compose.onNodeWithContentDescription("پاسخ خوب").performClick()
        waitUntil { reply("09127110006").optString("feedback") == "FEEDBACK_GOOD" }
        compose.onNodeWithContentDescription("پاسخ بد").performClick()
        waitUntil { reply("09127110006").optString("feedback") == "FEEDBACK_BAD" }
        // Tapping the same rating again returns the stored feedback to unspecified.
        compose.onNodeWithContentDescription("پاسخ بد").performClick()
        waitUntil { reply("09127110006").optString("feedback") == "FEEDBACK_UNSPECIFIED" }
    }

    @Test
    fun rememberThisAddsTheQuestionToTheMemories() = ask("09127110007", "من گیاه‌خوارم") {
        compose.onNodeWithContentDescription("به خاطر بسپار").performClick()
        // Kept: the offer gives way to the saved mark (an image).
        waitUntil { !described("به خاطر بسپار") && compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).fetchSemanticsNodes().isNotEmpty() }
        // The memories must hold exactly the question, once.
        assertEquals(listOf("من گیاه‌خوارم"), AccountService.state[server.users["09127110007"]!!.id]!!.memories.map { it.optString("content") })
    }

    @Test
    fun theUsageAlertShowsPastEightyPercentWithTheNextPlanAndCloses() {
        val phone = "09127110008"
        TestStandIn.signIn(phone)
        // Set before launch so the first load sees it; 850,000 shown as 85% means a weekly budget
        // of 1,000,000 in the same units.
        standin.usageOverrides[phone] = 850_000
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("گفتگوی جدید").performClick()
            waitFor("۸۵٪ از سهم این هفته مصرف شده؛ طرح «حرفه‌ای»")
            compose.onNodeWithText("بستن").performClick()
            waitUntil { !shown("۸۵٪") }
        }
    }

    @Test
    fun theSponsoredCardIsReportedOpensItsLinkAndHides() = ask("09127110009", "شعر حافظ", "جست‌وجوی وب", "همیشه") {
        waitFor("کتاب‌های شعر")
        val ad = standin.ChatExtras.ads.values.first { it.optString("title") == "کتاب‌های شعر" }
        // The impression must be recorded on the server before the card is clicked.
        waitUntil { ad.optBoolean("recorded") }
        compose.onNodeWithText("کتاب‌های شعر").performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // The opened link carries the ad's impression token as its last path segment.
        assertEquals(server.origin + "/ads/c/" + ad.optString("impressionToken"), opened.dataString)
        compose.onNodeWithContentDescription("پنهان کردن آگهی").performClick()
        waitFor("آگهی پنهان شد.")
        waitUntil { ad.optBoolean("hidden") }
    }

    @Test
    fun theArtifactsDialogShowsTwoVersionsAndCopiesTheOneShown() = ask("09127110010", "کد سلام") {
        // A prefix shared by the dialog's version labels, completed below with a digit or another
        // word.
        val version = "\u0646\u0633\u062e\u0647\u0654 "
        // A second code question produces a second artifact, so two view buttons must appear.
        ask("کد خداحافظ")
        waitFor("پاسخ به «کد خداحافظ»")
        waitUntil { compose.onAllNodes(hasText("مشاهدهٔ سند")).fetchSemanticsNodes().size == 2 }
        // The last button opens the newest version, which the next checks expect.
        compose.onAllNodes(hasText("مشاهدهٔ سند")).onLast().performClick()
        waitFor(version + "۲")
        waitFor("print(\"کد خداحافظ\")")
        // Steps back to the previous version.
        compose.onNodeWithText(version + "قبلی").performClick()
        waitFor(version + "۱")
        waitFor("print(\"کد سلام\")")
        // The copy button inside the dialog, not the one under the reply.
        compose.onNode(hasText("کپی") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copy takes the version on screen, the first one, not the newest.
        assertEquals("print(\"کد سلام\")", clip)
    }
}
