package app.content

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
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dormetix.ai.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestStandIn

/** Answers in Markdown on the shared conversation page, opened by its link from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MarkdownAnswerTest {
    val compose = createEmptyComposeRule()
    @get:Rule val rules: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(standin.SnapshotApplyRule()).around(compose)
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun showsText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openShared(token: String, answer: String) =
        TestStandIn.server.conversations.put("md-$token", JSONObject().put("id", "md-$token").put("owner", "nobody")
            .put("title", "پاسخ $token").put("shareToken", token).put("sharedAt", "2026-01-02T10:00:00Z")
            .put("messages", JSONArray().put(JSONObject().put("role", "ROLE_USER").put("content", "جدول بده"))
                .put(JSONObject().put("role", "ROLE_ASSISTANT").put("content", answer)))).let {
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
            for (text in listOf("چند نکته دربارهٔ شهرها:", "تهران", "شیراز", "☑", "val x = 1", "kotlin", "جمعیت", "۹ میلیون", "اصفهان")) showsText(text)
            // The bullet and two table cells; the ragged row's extra cell is dropped.
            assertEquals(3, compose.onAllNodes(hasText("تهران")).fetchSemanticsNodes().size)
            assertEquals(0, compose.onAllNodes(hasText("اضافه")).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun barChartTogglesBetweenTableAndChartAndAMalformedOneShowsAsCode() {
        val answer = "```chart\n{\"type\":\"bar\",\"title\":\"فروش\",\"labels\":[\"بهار\",\"تابستان\"]," +
            "\"series\":[{\"name\":\"۱۴۰۲\",\"values\":[12,1500]}]}\n```\n\n```chart\n{\"labels\":[\"خراب\"]\n```"
        openShared("mdtok2", answer).use {
            showsText("فروش")
            // The card opens on its table: a label column and one per series, numbers in Persian digits.
            showsText("برچسب")
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("۱٬۵۰۰", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("نمایش نمودار").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("فروش.", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(0, compose.onAllNodes(hasText("برچسب")).fetchSemanticsNodes().size)
            compose.onNodeWithText("نمایش جدول").performClick()
            showsText("برچسب")
            // The block that is not a chart stays as its source in a code block.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("{\"labels\":[\"خراب\"]")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
