package app.chat

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ScreenFlow
import standin.TestStandIn

/** The conversation screen from the app's start against the stand-in: send with the streamed reply, reopen, stop, reconnect, regenerate, edit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ConversationScreenTest : ScreenFlow() {
    private fun start(phone: String, body: (ActivityScenario<MainActivity>) -> Unit) {
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("گفتگوی جدید").performClick()
            body(it)
        }
    }

    @Test
    fun aNewConversationStreamsEachReplyAndReopensFromTheList() = start("09127100001") { scenario ->
        ask("سفر به اصفهان")
        waitFor("پاسخ به «سفر به اصفهان»")
        // The second reply's connection drops after three frames: it is resumed from the last one, not sent again.
        server.dropNextStreamAfter = 3
        ask("بهترین فصل سفر")
        waitFor("پاسخ به «بهترین فصل سفر»")
        // Leave once the reply has ended (the field takes input again), not while its last frames are still coming.
        waitUntil { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("سفر به اصفهان")
        compose.onNodeWithText("سفر به اصفهان").performClick()
        waitFor("پاسخ به «بهترین فصل سفر»")
        compose.onNodeWithText("پاسخ به «سفر به اصفهان»").assertExists()
        compose.onNodeWithText("پاسخ به «بهترین فصل سفر»").assertExists()
        assertEquals(4, server.conversations.values.single().getJSONArray("messages").length())
    }

    @Test
    fun anEmptyQuestionIsRefusedAndRegenerateEditAndStopChangeTheReplies() = start("09127100002") {
        // An empty or blank question is not offered for sending: the voice conversation stands in the send button's place.
        waitUntil { described("گفتگوی صوتی") }
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("   ")
        compose.onNode(hasContentDescription("ارسال")).assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("")
        ask("یک")
        waitFor("پاسخ به «یک»")
        // Regenerate replaces the last reply.
        waitUntil { described("تولید دوباره") }
        compose.onNode(hasContentDescription("تولید دوباره")).performClick()
        waitFor("پاسخ دوبارهٔ شمارهٔ 2 به «یک»")
        // Its copy and feedback row shows without reopening the conversation.
        waitUntil { described("کپی پاسخ") && described("پاسخ خوب") }
        compose.onNodeWithText("پاسخ به «یک»").assertDoesNotExist()
        // An edited question gets a new reply in place of the old one.
        waitUntil { described("ویرایش پرسش") }
        compose.onNode(hasContentDescription("ویرایش پرسش")).performClick()
        compose.onNode(hasSetTextAction() and hasText("یک")).performTextReplacement("دو")
        compose.onNodeWithText("ارسال ویرایش").performClick()
        waitFor("پاسخ به «دو»")
        waitGone("پاسخ دوبارهٔ")
        // Stop during a long reply ends it before its end.
        val long = "سه " + "خیلی ".repeat(60) + "پایان"
        ask(long)
        waitFor("پاسخ به «سه خیلی")
        stopReply()
        waitUntil { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        compose.onNode(hasText("پایان»", substring = true)).assertDoesNotExist()
    }

    @Test
    fun reconnectDuringAReplyReadsItOnWithoutSendingAgain() = start("09127100005") {
        ask("چهار " + "خیلی ".repeat(30) + "پایان")
        waitFor("پاسخ به «چهار خیلی")
        compose.onNodeWithText("اتصال دوباره").performClick()
        // The reply is read on from its last frame (ResumeGeneration) to its end; the question is not sent again.
        waitFor("پایان»")
        waitUntil { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(2, server.conversations.values.single().getJSONArray("messages").length())
    }

    @Test
    fun aLongConversationOpensWithItsLastPageResumesItsUnfinishedReplyAndReadsTheOlderOne() {
        val phone = "09127100003"
        TestStandIn.signIn(phone)
        val messages = org.json.JSONArray()
        for (i in 0 until 60) {
            messages.put(org.json.JSONObject().put("id", "old$i").put("role", if (i % 2 == 0) "ROLE_USER" else "ROLE_ASSISTANT")
                .put("content", if (i == 0) "قدیمی‌ترین پیام" else "پیام $i"))
        }
        server.conversations["c-long-$phone"] = org.json.JSONObject().put("id", "c-long-$phone").put("owner", server.users[phone]!!.id)
            .put("title", "گفتگوی بلند").put("updatedAt", java.time.Instant.now().toString()).put("messages", messages)
        // The last reply is still being written: two frames are out, the rest comes once the screen resumes it.
        val reply = messages.getJSONObject(59).put("content", "").put("status", "MESSAGE_STATUS_STREAMING").put("generationId", "g-$phone")
        server.chatGenerations["g-$phone"] = standin.ChatService.Generation("g-$phone", "c-long-$phone", reply)
            .apply { pending = "پاسخی که هنوز نوشته می‌شد و اکنون پایان یافت"; advance(); advance() }
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی بلند")
            compose.onNodeWithText("گفتگوی بلند").performClick()
            waitFor("پیام‌های قبلی")
            compose.onNodeWithText("قدیمی‌ترین پیام").assertDoesNotExist()
            compose.onNodeWithText("پیام‌های قبلی").performClick()
            waitFor("قدیمی‌ترین پیام")
            // Resumed from its first frame, the reply holds its text once.
            val whole = hasText("پاسخی که هنوز نوشته می‌شد و اکنون پایان یافت")
            // The list is scrolled up to the older page: look for the reply until its last frame is shown.
            waitUntil { runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(whole) }.isSuccess }
        }
    }

    @Test
    fun theShareActionUnderAReplyWithItsConversationIdOpensTheConversationsShareLink() {
        val phone = "09127100006"
        TestStandIn.signIn(phone)
        val reply = org.json.JSONObject().put("id", "a1").put("role", "ROLE_ASSISTANT").put("content", "درود")
            .put("status", "MESSAGE_STATUS_COMPLETED").put("conversationId", "c-share")
        server.conversations["c-share"] = org.json.JSONObject().put("id", "c-share").put("owner", server.users[phone]!!.id)
            .put("title", "گفتگوی همرسانی").put("updatedAt", java.time.Instant.now().toString())
            .put("messages", org.json.JSONArray().put(org.json.JSONObject().put("id", "q1").put("role", "ROLE_USER").put("content", "سلام")).put(reply))
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use { scenario ->
            waitFor("گفتگوی همرسانی")
            compose.onNodeWithText("گفتگوی همرسانی").performClick()
            waitUntil { described("اشتراک‌گذاری") }
            compose.onNode(hasContentDescription("اشتراک‌گذاری")).performClick()
            scenario.onActivity { assertEquals("https://share.example/c/c-share", shadowOf(it).nextStartedActivity.dataString) }
        }
    }

    @Test
    fun aReplyAskingForATableAndAChartShowsThemAsMarkdown() = start("09127100004") {
        ask("جدول و نمودار واژه‌ها")
        waitFor("واژه‌های پیام")
        waitFor("جایگاه")
        waitFor("طول واژه‌ها")
        compose.onNodeWithText("```chart", substring = true).assertDoesNotExist()
    }
}
