package app.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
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
}
