package app.assistant2

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dormetix.ai.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.TestStandIn

/** Prompt templates from the app's start (a class of its own: it runs first in its JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class TemplatesFlowTest {
    val compose = createEmptyComposeRule()
    @get:Rule val rules: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(standin.SnapshotApplyRule()).around(compose)
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index].also { it.performScrollTo() }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun back(scenario: ActivityScenario<MainActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun start(phone: String, block: (ActivityScenario<MainActivity>) -> Unit) {
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            block(it)
        }
    }

    @Test
    fun templatesListByCategoryASearchNarrowsThemAndAPickStartsAConversation() = start("09127150003") { scenario ->
        waitFor("هنوز گفتگویی ندارید.")  // the main screen has settled: its list is in
        compose.onNodeWithText("قالب‌ها").performClick()
        waitFor("نامهٔ اداری")
        assertEquals(0, compose.onAllNodes(hasText("توضیح ساده")).fetchSemanticsNodes().size)
        compose.onNodeWithText("یادگیری").performClick()
        waitFor("توضیح ساده")
        waitGone("نامهٔ اداری")

        // The search looks in every category.
        field(0).performTextInput("خلاصه")
        waitFor("خلاصه‌نویسی")
        assertEquals(0, compose.onAllNodes(hasText("توضیح ساده")).fetchSemanticsNodes().size)
        field(0).performTextReplacement("چیزی که نیست")
        waitFor("قالبی با این جست\u200cوجو پیدا نشد.")
        field(0).performTextReplacement("خلاصه")

        // The pick replaces the page with a new conversation that holds its text.
        click("خلاصه‌نویسی")
        waitGone("جست‌وجو در قالب‌ها")
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasText("chat-new") or hasText("این متن را در پنج جمله خلاصه کن", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        back(scenario)
        waitFor("گفتگوی جدید")
    }
}
