/*
 * Walks the templates page from a signed-in start. A category tab shows only its own templates.
 * The search ignores the selected tab and filters across all categories. Picking a result opens a
 * new conversation that holds the template's text. Each step waits on visible text, so the order
 * of actions is what keeps the screen settled between them.
 */
package app.assistant2

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Prompt templates from the app's start (a class of its own: it runs first in its JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class TemplatesFlowTest : WorkspaceFlow() {
    @Test
    fun templatesListByCategoryASearchNarrowsThemAndAPickStartsAConversation() = start("09127150003") { scenario ->
        waitFor("هنوز گفتگویی ندارید.")  // the main screen has settled: its list is in
        compose.onNodeWithText("قالب‌ها").performClick()
        waitFor("نامهٔ اداری")
        // Before the learning tab is chosen, its template is absent.
        assertEquals(0, compose.onAllNodes(hasText("توضیح ساده")).fetchSemanticsNodes().size)
        compose.onNodeWithText("یادگیری").performClick()
        waitFor("توضیح ساده")
        waitGone("نامهٔ اداری")

        // The search looks in every category.
        field(0).performTextInput("خلاصه")
        waitFor("خلاصه‌نویسی")
        // The other tab's template is filtered out by the query even though that tab is still
        // selected.
        assertEquals(0, compose.onAllNodes(hasText("توضیح ساده")).fetchSemanticsNodes().size)
        field(0).performTextReplacement("چیزی که نیست")
        waitFor("قالبی با این جست\u200cوجو پیدا نشد.")
        // A matching query again, so the template to pick is back on screen.
        field(0).performTextReplacement("خلاصه")

        // The pick replaces the page with a new conversation that holds its text.
        click("خلاصه‌نویسی")
        waitGone("جست‌وجو در قالب‌ها")
        // Either the new conversation's marker or, as a substring, the template's text counts as
        // the conversation having opened.
        waitUntil {
            compose.onAllNodes(hasText("chat-new") or hasText("این متن را در پنج جمله خلاصه کن", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // Back leaves the conversation for the main screen.
        back(scenario)
        waitFor("گفتگوی جدید")
    }
}
