/*
 * Opens shared conversations by their link and checks how an assistant answer in Markdown and
 * fenced JSON blocks is shown. The cases are headings, lists, code and tables, a chart card that
 * switches between table and chart, flashcards and a quiz. openShared puts a conversation with one
 * user question and the given answer into TestStandIn's server under the share token. It then
 * launches MainActivity with a view intent for that token's link, and each test closes the
 * scenario with use. Every check goes through texts and content descriptions on the compose tree.
 */
package app.content

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ScreenFlow
import standin.TestStandIn

/** Answers in Markdown on the shared conversation page, opened by its link from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MarkdownAnswerTest : ScreenFlow(server = TestStandIn.server) {
    /**
     * Matches whole texts by default, so a longer text that only contains the given one does not
     * count.
     */
    private fun showsText(text: String) =
        waitUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The conversation is stored under md- plus the token before the activity starts. The map's
     * put result is ignored, and let only orders the launch after it.
     */
    private fun openShared(token: String, answer: String) =
        TestStandIn.server.conversations.put("md-$token", JSONObject().put("id", "md-$token").put("owner", "nobody")
            .put("title", "پاسخ $token").put("shareToken", token).put("sharedAt", "2026-01-02T10:00:00Z")
            .put("messages", JSONArray().put(JSONObject().put("role", "ROLE_USER").put("content", "جدول بده"))
                .put(JSONObject().put("role", "ROLE_ASSISTANT").put("content", answer)))).let {
            // setClass sends the view intent straight to MainActivity; the token is the link's
            // last path segment.
            ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/c/$token")).setClass(context, MainActivity::class.java))
        }

    @Test
    fun headingListCodeAndTableRender() {
        val answer = """
            ## شهرهای بزرگ
            چند **نکته** دربارهٔ شهرها:
            - تهران
            - [x] شیراز
            ```kotlin
            val x = 1
            ```
            | شهر | جمعیت | استان |
            |:---|---:|:---:|
            | تهران | ۹ میلیون | تهران |
            | اصفهان | ۲ | اصفهان | اضافه |
        """.trimIndent()
        openShared("mdtok1", answer).use {
            showsText("شهرهای بزرگ")
            // Markup is stripped: the heading loses its hashes and the bold text its asterisks,
            // and the checked task item shows as a ticked box. The fence's language appears as its
            // own label.
            for (text in listOf("چند نکته دربارهٔ شهرها:", "تهران", "شیراز", "☑", "val x = 1", "kotlin", "جمعیت", "۹ میلیون", "اصفهان")) showsText(text)
            // The bullet and two table cells; the ragged row's extra cell is dropped.
            assertEquals(3, compose.onAllNodes(hasText("تهران")).fetchSemanticsNodes().size)
            assertEquals(0, compose.onAllNodes(hasText("اضافه")).fetchSemanticsNodes().size)
            // The code block's copy puts its code on the clipboard.
            compose.onNodeWithText("کپی").performClick()
            // Only the code between the fences is copied, without the language label or a trailing
            // newline.
            assertEquals("val x = 1", (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        }
    }

    @Test
    fun barChartTogglesBetweenTableAndChartAndAMalformedOneShowsAsCode() {
        // The first block is a valid bar chart with one series of two values. The second lacks its
        // closing brace, so it cannot be read as a chart.
        val answer = "```chart\n{\"type\":\"bar\",\"title\":\"فروش\",\"labels\":[\"بهار\",\"تابستان\"]," +
            "\"series\":[{\"name\":\"۱۴۰۲\",\"values\":[12,1500]}]}\n```\n\n```chart\n{\"labels\":[\"خراب\"]\n```"
        openShared("mdtok2", answer).use {
            showsText("فروش")
            // The card opens on its table: a label column and one per series, numbers in Persian digits.
            showsText("برچسب")
            // 1500 appears in Persian digits with a thousands separator, matched as a substring.
            waitUntil { compose.onAllNodes(hasText("۱٬۵۰۰", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("نمایش نمودار").performClick()
            // The drawn chart is found by a content description that contains its title followed
            // by a full stop.
            waitUntil { compose.onAllNodes(hasContentDescription("فروش.", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            // While the chart shows, the table's header is gone, so the two views replace each
            // other rather than stacking.
            assertEquals(0, compose.onAllNodes(hasText("برچسب")).fetchSemanticsNodes().size)
            compose.onNodeWithText("نمایش جدول").performClick()
            showsText("برچسب")
            // The block that is not a chart stays as its source in a code block.
            waitUntil { compose.onAllNodes(hasText("{\"labels\":[\"خراب\"]")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun flashcardsFlipSwipeAndTheReviewRestarts() {
        // The card texts keep the ASCII digits from $it, which is why the checks below use 1, 2
        // and 3.
        val cards = (1..3).joinToString(",") { "{\"front\":\"پرسش $it\",\"back\":\"پاسخ $it\"}" }
        openShared("mdtok3", "```flashcards\n{\"title\":\"واژه‌ها\",\"cards\":[$cards]}\n```").use {
            showsText("پرسش 1")
            // A tap turns the card over and a second turns it back; a swipe right answers it as known.
            compose.onNodeWithText("پرسش 1").performClick()
            showsText("پاسخ 1")
            compose.onNodeWithText("پاسخ 1").performClick()
            showsText("پرسش 1")
            // Each swipe finds its card by the content description that names the card's front
            // text.
            compose.onNode(hasContentDescription("روی کارت: پرسش 1", substring = true)).performTouchInput { swipeRight() }
            showsText("پرسش 2")
            // A left swipe answers card 2 as not known, which is what brings it back in the
            // review.
            compose.onNode(hasContentDescription("روی کارت: پرسش 2", substring = true)).performTouchInput { swipeLeft() }
            showsText("پرسش 3")
            compose.onNodeWithText("پرسش 3").performClick()
            showsText("پاسخ 3")
            // The label can sit on more than one node, so filterToOne keeps the clickable one, and
            // scrolling first brings it into view.
            compose.onAllNodes(hasText("بلد بودم")).filterToOne(hasClickAction()).performScrollTo().performClick()
            // Two known of three; the one not known comes back alone in the review.
            showsText("۲ از ۳ را بلد بودید")
            // The review button counts the unknown cards. The review restarts with card 2 alone,
            // under the same title, as card one of one.
            compose.onNodeWithText("مرور ندانسته‌ها (۱)").performScrollTo().performClick()
            showsText("پرسش 2")
            showsText("واژه‌ها")
            showsText("۱ از ۱")
        }
    }

    @Test
    fun quizMarksTheChoiceAndShowsItsResult() {
        // Each question has two options and answer index 0, so the first option is always right.
        // The question number is appended to every text to keep them distinct.
        val q = { n: Int -> "{\"question\":\"سؤال $n\",\"options\":[\"گزینه الف$n\",\"گزینه ب$n\"],\"answer\":0,\"explanation\":\"چون $n\"}" }
        openShared("mdtok4", "```quiz\n{\"title\":\"آزمون\",\"questions\":[${q(1)},${q(2)}]}\n```").use {
            showsText("سؤال 1")
            // Picking the right option marks it with the correct-answer description.
            compose.onNodeWithText("گزینه الف1").performScrollTo().performClick()
            waitUntil { compose.onAllNodes(hasContentDescription("گزینه الف1 (پاسخ درست)")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("پرسش بعد").performScrollTo().performClick()
            // The second option of question 2 is the wrong answer.
            compose.onNodeWithText("گزینه ب2").performScrollTo().performClick()
            // The wrong choice is marked as the user's and the right one as right.
            waitUntil { compose.onAllNodes(hasContentDescription("گزینه ب2 (پاسخ شما، نادرست)")).fetchSemanticsNodes().isNotEmpty() }
            showsText("چون 2")
            compose.onNodeWithText("دیدن نتیجه").performScrollTo().performClick()
            // One right out of two questions.
            showsText("۱ از ۲ پاسخ درست")
        }
    }
}
