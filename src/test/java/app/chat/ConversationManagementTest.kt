package app.chat

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ScreenFlow
import standin.TestStandIn

/** The conversation screen's menu from the app's start: move to a project and out, share link, lock, export. */
// No screen-size qualifier: with one, Robolectric never idles while a dialog holds a text field (robolectric#8460).
@RunWith(RobolectricTestRunner::class)
class ConversationManagementTest : ScreenFlow() {
    /**
     * onNodeWithText requires exactly one match, so the click fails if the text is missing or
     * shown twice.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /** Opens the menu once the conversation's summary is read, and picks [item]. */
    private fun menu(item: String) {
        // fetchSemanticsNodes lets the wait poll without throwing while the options button is not
        // there yet.
        waitUntil { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("گزینه‌های گفتگو")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("گزینه‌های گفتگو").performClick()
        // The entry is waited for because it appears only once the menu's opening click has been
        // processed.
        waitFor(item)
        click(item)
    }

    /** Signs in, starts a conversation with one question and its reply, and hands on its stand-in record. */
    private fun start(phone: String, body: (ActivityScenario<MainActivity>, JSONObject) -> Unit) {
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use { scenario ->
            waitFor("گفتگوی جدید")
            click("گفتگوی جدید")
            ask("سفر به یزد")
            waitFor("پاسخ به «سفر به یزد»")
            // An enabled text field marks the end of the reply, so the body starts only after the
            // stream has finished.
            waitUntil { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            // Each test signs in with its own number, so the first conversation owned by that user
            // is the one just made.
            body(scenario, server.conversations.values.first { it.optString("owner") == server.users[phone]!!.id })
        }
    }

    @Test
    fun moveIntoAProjectAndOutAgain() = start("09127130001") { _, conversation ->
        server.projects["p-09127130001"] = JSONObject().put("id", "p-09127130001").put("owner", conversation.optString("owner"))
            .put("name", "پروژهٔ سفرها").put("createdAt", java.time.Instant.now().toString())
        menu("\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u067e\u0631\u0648\u0698\u0647")
        waitFor("پروژهٔ سفرها")
        click("پروژهٔ سفرها")
        // The screen's choice is confirmed on the server record, not on screen.
        waitUntil { conversation.optString("projectId") == "p-09127130001" }
        menu("\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u067e\u0631\u0648\u0698\u0647")
        waitFor("\u0628\u062f\u0648\u0646 \u067e\u0631\u0648\u0698\u0647")
        click("\u0628\u062f\u0648\u0646 \u067e\u0631\u0648\u0698\u0647")
        // Moving out must remove the projectId key, not just blank it, because has() is what is
        // checked.
        waitUntil { !conversation.has("projectId") }
    }

    @Test
    fun aShareLinkIsMadeCopiedSharedUpdatedAndTurnedOffAfterWhichItsPageIsDead() {
        // Set inside the scenario and read after it is closed, when the shared page is opened
        // again.
        var link = ""
        // Kept in one value because it is used both for the enabled-wait and for the click.
        val off = "\u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0646 \u0644\u06cc\u0646\u06a9"
        start("09127130002") { _, conversation ->
            menu("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc")
            waitFor("\u0633\u0627\u062e\u062a\u0646 \u067e\u06cc\u0648\u0646\u062f")
            click("\u0633\u0627\u062e\u062a\u0646 \u067e\u06cc\u0648\u0646\u062f")
            // The made link shows a "/c/" path once the server has answered.
            waitFor("/c/")
            click("\u06a9\u067e\u06cc \u067e\u06cc\u0648\u0646\u062f")
            waitFor("\u06a9\u067e\u06cc \u0634\u062f")
            link = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
            assertTrue(link, link.startsWith(server.origin + "/c/"))
            click("\u0627\u0634\u062a\u0631\u0627\u06a9")
            // The share is started from the application context; the real share intent sits inside
            // the started one as EXTRA_INTENT, as Intent.createChooser builds it.
            val sent = shadowOf(context as android.app.Application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT))
            // Removing sharedAt first lets the next wait tell that the update wrote it again.
            conversation.remove("sharedAt")
            click("\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062a\u0627 \u0627\u06cc\u0646 \u0644\u062d\u0638\u0647")
            // Waits both for the server's write and for the turn-off button to be enabled again
            // before clicking it.
            waitUntil { conversation.has("sharedAt") && compose.onAllNodes(hasText(off) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            click(off)
            waitFor("\u0633\u0627\u062e\u062a\u0646 \u067e\u06cc\u0648\u0646\u062f")
        }
        // Only the id after the last slash is kept; the page is opened as an ACTION_VIEW intent
        // aimed directly at MainActivity, after the first scenario has closed.
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/c/" + link.substringAfterLast('/'))).setClass(context, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(page).use { waitFor("این لینک دیگر کار نمی‌کند") }
    }

    @Test
    fun aLockHidesTheConversationUntilTheRightPasswordAndRefusesAWrongOne() = start("09127130003") { _, _ ->
        menu("\u0642\u0641\u0644 \u0628\u0627 \u0631\u0645\u0632")
        waitFor("تکرار رمز تازه")
        // The password dialog's two fields are the last two text fields on screen, after the
        // composer's own field.
        val fields = compose.onAllNodes(hasSetTextAction())
        val count = fields.fetchSemanticsNodes().size
        // The new password and its repeat must match for the save to go through.
        fields[count - 2].performTextInput("۱۲۳۴")
        fields[count - 1].performTextInput("۱۲۳۴")
        click("ذخیره")
        // The lock set, the open conversation asks for its password.
        waitFor("این گفتگو قفل است")
        compose.onNodeWithText("پاسخ به «سفر به یزد»").assertDoesNotExist()
        // A different password is tried first, so the refusal message is checked before the right
        // one opens the conversation.
        compose.onNode(hasSetTextAction()).performTextInput("0000")
        click("باز کردن")
        waitFor("رمز نادرست است")
        compose.onNode(hasSetTextAction()).performTextReplacement("۱۲۳۴")
        click("باز کردن")
        waitFor("پاسخ به «سفر به یزد»")
    }

    @Test
    fun exportWritesTheConversationAsMarkdownToThePickedFile() = start("09127130004") { scenario, conversation ->
        val file = Uri.parse("content://export.test/trip.md")
        // Collects exactly what the export writes to the picked file.
        val out = ByteArrayOutputStream()
        menu("\u0630\u062e\u06cc\u0631\u0647 \u0628\u0647\u200c\u0635\u0648\u0631\u062a \u0641\u0627\u06cc\u0644")
        compose.waitForIdle()
        scenario.onActivity { activity ->
            shadowOf(activity.contentResolver).registerOutputStream(file, out)
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult
            // The save picker is offered the conversation's title with a .md extension.
            assertEquals("سفر به یزد.md", request.intent.getStringExtra(Intent.EXTRA_TITLE))
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        }
        // The save runs on the main thread's queue (its toasts), which only idling runs.
        waitUntil { shadowOf(android.os.Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("گفتگو ذخیره شد.", ShadowToast.getTextOfLatestToast())
        assertEquals("# سفر به یزد\n\n**شما:**\n\nسفر به یزد\n\n**لیمایار:**\n\n" + conversation.getJSONArray("messages").getJSONObject(1).optString("content").trim() + "\n\n", out.toString("UTF-8"))
    }
}
