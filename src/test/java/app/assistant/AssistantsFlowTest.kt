package app.assistant

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BillingState
import standin.ScreenFlow
import standin.TestStandIn

/** The assistants page from the app's start: create, refuse a nameless one, edit, duplicate, share, delete and start a conversation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AssistantsFlowTest : ScreenFlow() {
    /**
     * Indices follow the editor's editable fields in page order; the assertions show 0 is the
     * name, 2 the instructions and 3 the first starter.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index].also { it.performScrollTo() }

    /**
     * onNodeWithText needs exactly one match, so the text must be present and unique when this
     * runs.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Waits for [name]'s row in the list (the editor's fields hold the name too). */
    private fun waitForRow(name: String) = waitUntil {
        compose.onAllNodes(hasContentDescription("گزینه\u200cهای «$name»")).fetchSemanticsNodes().isNotEmpty()
    }

    private fun menu(name: String, item: String) {
        waitForRow(name)
        compose.onNodeWithContentDescription("گزینه\u200cهای «$name»").performClick()
        // Substring matching lets a short word find a menu item whose label is longer.
        compose.onNodeWithText(item, substring = true).performClick()
    }

    /** The editor's colour swatches, the only 28dp clickable circles, in the palette's order. */
    private fun swatch(index: Int) {
        // 28dp converted to pixels with the screen density and rounded; at a density of 2, for
        // example, a swatch is 56 pixels wide.
        val size = Math.round(28 * context.resources.displayMetrics.density)
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("28dp") { it.size.width == size })[index].performClick()
    }

    private fun mine(phone: String) = server.assistants.values.filter { it.optString("owner") == server.users[phone]!!.id }

    @Test
    fun assistantsAreCreatedEditedDuplicatedSharedAndDeleted() {
        val phone = "09127150001"
        TestStandIn.signIn(phone)
        // On the pro plan the thinking model is open, so a new conversation keeps it as the assistant's model.
        BillingState.plans[server.users[phone]!!.id] = "pro"
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("دستیارها").performClick()
            waitFor("هنوز دستیاری نساخته")

            // A nameless assistant is refused before any call.
            click("دستیار تازه")
            click("ساختن")
            waitFor("دستیار به یک نام نیاز دارد.")
            click("انصراف")

            click("دستیار تازه")
            compose.onNodeWithText("📚").performClick()
            // Swatch 3 is stored as green, per the assertion below.
            swatch(3)
            field(0).performTextInput("معلم زبان")
            field(2).performTextInput("انگلیسی درس بده")
            // The starter is typed with spaces around it; the stored starter is trimmed.
            field(3).performTextInput("  سلام  ")
            // The first user's-choice picker is the model. Once it shows the thinking model, the
            // first one left is the reasoning effort, which is then set to high.
            compose.onAllNodes(hasText("انتخاب خود کاربر"))[0].performScrollTo().performClick()
            compose.onNodeWithText("مدل متفکر").performClick()
            compose.onAllNodes(hasText("انتخاب خود کاربر"))[0].performScrollTo().performClick()
            compose.onNodeWithText("زیاد").performClick()
            click("ساختن")
            waitForRow("معلم زبان")

            click("دستیار تازه")
            compose.onNodeWithText("💻").performClick()
            field(0).performTextInput("برنامه‌نویس")
            field(2).performTextInput("کد تمیز بنویس")
            click("ساختن")
            waitForRow("برنامه‌نویس")
            // sortedBy on a Boolean puts false first, so the teacher, whose name test is false,
            // comes first and the coder second.
            val (teacher, coder) = mine(phone).sortedBy { it.optString("name") != "معلم زبان" }
            assertEquals(listOf("📚", "green", "انگلیسی درس بده", "standin-think", "high", "سلام"),
                listOf(teacher.optString("emoji"), teacher.optString("color"), teacher.optString("instructions"),
                    teacher.optString("modelId"), teacher.optString("reasoningEffort"), teacher.getJSONArray("starters").optString(0)))
            // With no swatch picked, the coder is stored with violet.
            assertEquals(listOf("💻", "violet", "کد تمیز بنویس"), listOf(coder.optString("emoji"), coder.optString("color"), coder.optString("instructions")))

            menu("برنامه‌نویس", "ویرایش")
            field(0).performTextReplacement("برنامه‌نویس ارشد")
            click("ذخیره")
            waitForRow("برنامه‌نویس ارشد")

            // Duplicating adds a copy with a suffix after the name, giving three assistants.
            menu("برنامه‌نویس ارشد", "ساختن نسخه")
            waitForRow("برنامه‌نویس ارشد (کپی)")
            assertEquals(3, mine(phone).size)

            menu("معلم زبان", "کپی لینک")
            waitFor("کپی شد.")
            val link = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
            assertTrue(link, link.startsWith(server.origin + "/a/"))

            menu("برنامه‌نویس ارشد (کپی)", "حذف")
            compose.onNodeWithText("حذف").performClick()
            waitGone("(کپی)")
            assertEquals(2, mine(phone).size)

            // A conversation started with an assistant offers its starters among the composer's suggestions
            // and takes its model.
            waitForRow("معلم زبان")
            click("معلم زبان")
            waitFor("سلام")
            waitFor("مدل متفکر")
        }
        // The copied link's token opens the assistant's public page (the link host the app takes is app.example).
        val token = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString().substringAfterLast("/a/")
        // setClass sends the view intent to MainActivity explicitly, and the page must show the
        // teacher's name from the token alone.
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/a/$token")).setClass(context, MainActivity::class.java)).use {
            waitFor("معلم زبان")
        }
    }
}
