package app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BillingState
import standin.ScreenFlow
import standin.TestStandIn

/** The composer's options from the app's start: what is picked goes in SendMessage's body; a locked model is refused; the keyboard-layout fix. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ComposerOptionsTest : ScreenFlow() {
    /** Signs [phone] in on [plan], opens a new conversation and waits for its models. */
    private fun start(phone: String, plan: String, body: (ActivityScenario<MainActivity>) -> Unit) {
        TestStandIn.signIn(phone)
        BillingState.plans[server.users[phone]!!.id] = plan
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("گفتگوی جدید").performClick()
            waitFor("مدل سریع")
            body(it)
        }
    }

    /** Sends what the field holds once [typed] is typed into it; the reply of [text] is the last message kept. */
    private fun send(phone: String, text: String, typed: String = text): JSONObject {
        if (typed.isNotEmpty()) compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(typed)
        compose.onNode(hasContentDescription("ارسال")).performClick()
        waitFor("پاسخ به «$text»")
        val owner = server.users[phone]!!.id
        val messages = server.conversations.values.first { it.optString("owner") == owner }.getJSONArray("messages")
        return messages.getJSONObject(messages.length() - 1)
    }

    @Test
    fun anotherModelSearchModeAndEffortGoInTheMessageAndStudyModeComesBackWithTheConversation() = start("09127110001", "pro") { scenario ->
        compose.onNodeWithText("مدل سریع").performClick()
        compose.onNodeWithText("مدل متفکر").performClick()
        compose.onNode(hasContentDescription("جست‌وجوی وب: خاموش")).performClick()
        compose.onNodeWithText("همیشه").performClick()
        compose.onNode(hasContentDescription("فکر عمیق: خاموش")).performClick()
        compose.onNodeWithText("زیاد").performClick()
        // A writing prompt starts the field of a new conversation.
        compose.onNodeWithText("نوشتن ایمیل").performClick()
        compose.onNodeWithContentDescription("حالت درس").performClick()
        val reply = send("09127110001", "یک ایمیل رسمی بنویس دربارهٔ", "")
        assertEquals(listOf("standin-think", "SEARCH_MODE_ALWAYS", "high", true),
            listOf(reply.optString("modelId"), reply.optString("searchMode"), reply.optString("reasoningEffort"), reply.optBoolean("studyMode")))
        // Reopened, the conversation's study mode is the composer's again.
        waitUntil { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("یک ایمیل رسمی")
        compose.onNodeWithText("یک ایمیل رسمی", substring = true).performClick()
        waitUntil { described("حالت درس روشن است") }
    }

    @Test
    fun aLockedModelShowsThePlanMessageAndDeepThinkGoesWithTheOpenOne() = start("09127110002", "free") { scenario ->
        compose.onNodeWithText("مدل سریع").performClick()
        compose.onNodeWithText("مدل متفکر").performClick()
        waitFor("این مدل در پلن فعلی شما نیست")
        // Persian typed with the English layout is offered in Persian letters.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("sghl")
        compose.onNodeWithText("تبدیل به فارسی").performClick()
        compose.onNodeWithContentDescription("فکر عمیق").performClick()
        // Answer from my documents is offered with a document attached (from the system picker).
        val note = File(context.cacheDir, "note.txt").apply { writeText("یادداشت") }
        compose.onNodeWithContentDescription("پیوست").performClick()
        scenario.onActivity { shadowOf(it).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(note))) } }
        waitUntil { shown("note.txt") && !shown("پردازش") }
        compose.onNodeWithContentDescription("پاسخ از سندهای من").performClick()
        val reply = send("09127110002", "سلام", typed = "")
        assertEquals(listOf("standin-quick", "SEARCH_MODE_OFF", true, true),
            listOf(reply.optString("modelId"), reply.optString("searchMode"), reply.optBoolean("deepThink"), reply.optBoolean("skipDocuments")))
    }
}
