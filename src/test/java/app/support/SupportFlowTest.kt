package app.support

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import app.media2.getApiService
import com.dormetix.ai.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast
import standin.ScreenFlow
import standin.SupportDesk
import standin.TestStandIn

/**
 * Support from the app's start against the stand-in: new tickets, then the ticket page. The screens'
 * coroutines resume on the test's main thread (a standard test dispatcher in place of the rule's
 * unconfined one), as they do on Android's main thread: an attachment's save shows its toast there
 * after writing the file on the IO dispatcher.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
class SupportFlowTest : ScreenFlow(createEmptyComposeRule(StandardTestDispatcher()), TestStandIn.server) {
    /** A file the document picker hands to the app: its name, size and content. */
    private fun picked(name: String, content: String): Uri = Uri.parse("content://support.files/$name").also {
        // The cursor answers the name and size query with one row. The size is the string's
        // length, which equals its byte count for the ASCII content used here.
        val resolver = shadowOf(context.contentResolver)
        resolver.setCursor(it, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            setResults(arrayOf(arrayOf<Any>(name, content.length.toLong())))
        })
        resolver.registerInputStream(it, content.byteInputStream())
    }

    /** The [index]th text field, once it takes input (a field is disabled while its page is busy). */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction()).also { fields ->
        try { waitUntil { fields.fetchSemanticsNodes().size > index } }
        catch (e: Throwable) { compose.onAllNodes(androidx.compose.ui.test.isRoot()).let { r -> for (i in 0 until r.fetchSemanticsNodes().size) println("DUMP " + r[i].printToString()) }; throw e }
    }[index]

    /**
     * getValue throws unless the phone has signed in. Tickets are matched by owner id, so other
     * tests' tickets are left out.
     */
    private fun mine(phone: String) = SupportDesk.tickets.values.filter { it.optString("owner") == TestStandIn.server.users.getValue(phone).id }

    /**
     * Waits for the new-chat label so startup has finished before the menu and its support item
     * are clicked.
     */
    private fun start(phone: String): ActivityScenario<MainActivity> {
        TestStandIn.signIn(phone)
        return ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).also {
            waitFor("گفتگوی جدید")
            compose.onNodeWithContentDescription("منو").performClick()
            compose.onNodeWithText("پشتیبانی").performClick()
        }
    }

    /** The picker the app opened last answers with [picked]. */
    private fun answerPicker(app: ActivityScenario<MainActivity>, picked: Uri) = app.onActivity {
        // Robolectric records the started picker instead of running it. Replaying its intent with
        // RESULT_OK delivers the URI to the app.
        val started = shadowOf(it).nextStartedActivityForResult
        shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(picked))
    }

    private fun attach(app: ActivityScenario<MainActivity>, picked: Uri) {
        compose.onNodeWithText("پیوست فایل").performClick()
        // Lets the click's coroutine start the picker before the started activity is read. Under
        // the standard dispatcher, the launch may still be queued without this wait.
        compose.waitForIdle()
        answerPicker(app, picked)
        // The upload has finished once SupportDesk holds an attachment whose filename is the URI's
        // last path segment.
        waitUntil { SupportDesk.attachments.values.any { it.optString("filename") == picked.lastPathSegment } }
        compose.waitForIdle()
    }

    /** Clicks the button [text] once it is enabled (a send waits for the uploads). */
    private fun clickWhenEnabled(text: String) {
        // onNode needs exactly one match, so it runs only after an enabled node with this text
        // exists.
        waitUntil { compose.onAllNodes(hasText(text) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(text) and isEnabled()).performClick()
    }

    /**
     * Goes back through the activity's back dispatcher, as a system back press does.
     */
    private fun back(app: ActivityScenario<MainActivity>) = app.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun twoNewTicketsInTwoDepartmentsWithArticlesAndAnAttachment() {
        val phone = "09127200001"
        start(phone).use { app ->
            waitFor("هنوز تیکتی ندارید")
            compose.onNodeWithText("تیکت تازه").performClick()
            waitFor("مالی و پرداخت")
            // Nothing chosen or written: refused with the fields' messages, and nothing is sent.
            compose.onNodeWithText("ثبت تیکت").performClick()
            waitFor("موضوع تیکت را بنویسید.")
            compose.onNodeWithText("بخش را انتخاب کنید.").assertExists()
            assertTrue(mine(phone).isEmpty())

            // With a department chosen, field 0 is the subject and field 1 the body.
            compose.onNodeWithText("فنی").performClick()
            field(0).performTextInput("میکروفون در گفتگو")
            // Typing the subject brings up a suggested article. The test opens it, checks its text
            // and closes it before writing the body.
            waitFor("گفتگوی صوتی کار نمی‌کند")
            compose.onNodeWithText("گفتگوی صوتی کار نمی‌کند").performClick()
            waitFor("دسترسی میکروفون را در تنظیمات")
            compose.onNodeWithText("بستن").performClick()
            field(1).performTextInput("صدا ضبط نمی‌شود")
            attach(app, picked("log.txt", "mic error"))
            // This send waits on the attachment upload, so it clicks only once the button is
            // enabled.
            clickWhenEnabled("ثبت تیکت")
            // The new ticket's page: its department, the assistant's answer and the attachment.
            waitFor(" · فنی")
            waitFor("دسترسی میکروفون را در تنظیمات")
            waitFor("log.txt")
            back(app)
            waitFor("میکروفون در گفتگو")

            compose.onNodeWithText("تیکت تازه").performClick()
            waitFor("مالی و پرداخت")
            compose.onNodeWithText("مالی و پرداخت").performClick()
            field(0).performTextInput("فاکتور اشتباه")
            field(1).performTextInput("مبلغ فاکتور درست نیست")
            // No attachment is pending on this ticket, so the submit button can be clicked at
            // once.
            compose.onNodeWithText("ثبت تیکت").performClick()
            waitFor(" · مالی و پرداخت")
            back(app)
            waitFor("فاکتور اشتباه")
            compose.onNodeWithText("میکروفون در گفتگو").assertExists()
        }
        // Runs after the activity is closed. It checks that one ticket was filed in each
        // department.
        assertEquals(setOf("dep-tech", "dep-billing"), mine(phone).map { it.optString("departmentId") }.toSet())
        // Adds up the attachments on each ticket's first message: one on the technical ticket plus
        // none on the billing one gives 1.
        assertEquals(1, mine(phone).sumOf { t -> t.getJSONArray("messages").getJSONObject(0).getJSONArray("attachments").length() })
    }

    // Default screen: Robolectric's dialogs with a text field never get idle on a sized screen (robolectric#8460).
    @Test
    fun ticketPagePollsTakesAReplyWithAnAttachmentIsRatedClosesAndReopens() {
        val phone = "09127200002"
        TestStandIn.signIn(phone)
        // Creates the ticket through the application's client before launch, so it is already in
        // the list. Its id is used to read the desk afterwards.
        val id = runBlocking {
            getApiService(context).callWithRetry("/lima.chat.v1.SupportService/CreateTicket", JSONObject()
                .put("departmentId", "dep-tech").put("subject", "میکروفون در گفتگو").put("body", "صدا ضبط نمی‌شود"))
        }.getJSONObject("ticket").getString("id")
        start(phone).use { app ->
            waitFor("میکروفون در گفتگو")
            compose.onNodeWithText("میکروفون در گفتگو").performClick()
            waitFor("نیاز به کارشناس دارم")
            // Asking for an agent hands the ticket over and sets it to waiting for an agent.
            compose.onNodeWithText("نیاز به کارشناس دارم").performClick()
            waitFor("تیکت به کارشناس پشتیبانی سپرده شد.")
            waitFor("در انتظار کارشناس")

            // On the ticket page, the only text field is the reply box.
            field(0).performTextInput("به‌روز کردم و درست شد")
            attach(app, picked("shot.png", "png bytes"))
            clickWhenEnabled("ارسال")
            waitUntil { SupportDesk.tickets.getValue(id).getJSONArray("messages").length() == 4 }
            waitFor("shot.png")
            // The attachment saves to the file the create-document picker answers with.
            val saved = java.io.ByteArrayOutputStream()
            // The resolver writes whatever the app saves to this URI into saved, so the bytes can
            // be compared.
            val target = Uri.parse("content://support.files/saved.png").also { shadowOf(context.contentResolver).registerOutputStream(it, saved) }
            // substring = true lets the file name match a clickable label that holds more than the
            // name.
            compose.onNode(hasText("shot.png", substring = true) and hasClickAction()).performClick()
            compose.waitForIdle()
            // Answers the create-document picker with the target URI.
            answerPicker(app, target)
            // The toast appears only after the file has been written on the IO dispatcher and the
            // coroutine has resumed on the main thread.
            waitUntil { ShadowToast.getTextOfLatestToast() == "«shot.png» ذخیره شد." }
            assertEquals("png bytes", saved.toString())

            // The staff's answer shows at the next poll.
            SupportDesk.staffReply(id, "برنامه را به‌روز کنید.")
            // Advancing the compose clock by 21 seconds reaches the next poll without waiting in
            // real time, and that poll brings in the staff reply.
            compose.mainClock.advanceTimeBy(21_000)
            waitFor("برنامه را به‌روز کنید.")
            waitFor("پاسخ داده شد")

            compose.onNodeWithText("ثبت امتیاز").performClick()
            compose.onNodeWithContentDescription("۴ از ۵").performClick()
            compose.onNodeWithText("ثبت").performClick()
            waitFor("امتیاز شما")
            assertEquals(4, SupportDesk.tickets.getValue(id).optInt("rating"))

            compose.onNodeWithContentDescription("کارهای تیکت").performClick()
            compose.onNodeWithText("بستن تیکت").performClick()
            compose.waitForIdle()  // the menu closes before the confirmation's button is pressed
            // With the menu closed, the dialog's title and its button share the label, and
            // hasClickAction leaves only the button.
            compose.onAllNodes(hasText("بستن تیکت") and hasClickAction()).onFirst().performClick()
            waitFor("این تیکت بسته است. برای ادامه")
            waitFor("بازگشایی")  // the button shows its label once the close has ended
            compose.onNodeWithText("بازگشایی").performClick()
            waitFor("تیکت دوباره باز شد.")
        }
    }
}
