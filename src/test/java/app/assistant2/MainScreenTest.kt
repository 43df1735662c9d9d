package app.assistant2

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import app.lima.theme.LimaTheme
import app.media2.getApiService
import com.bumptech.glide.d_2
import consent.ConsentState
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class MainScreenTest {
    /**
     * The compose rule carries no annotation of its own; it runs innermost in the chain below,
     * after the activity is registered and SnapshotApplyRule is in place.
     */
    private val rule = createAndroidComposeRule<ComponentActivity>()

    /** The test activity is not in the app's manifest: Robolectric is told of it before the rule starts it. */
    @get:Rule val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = RuntimeEnvironment.getApplication()
                // addActivityIfNotPresent leaves an existing entry alone, so repeating this for
                // each test adds no duplicate.
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }.around(standin.SnapshotApplyRule()).around(rule)
    private val standIn = TestStandIn.fresh()

    private val api = getApiService(RuntimeEnvironment.getApplication())
    /**
     * Collects the strings the screen hands to the open callback, in order, for the list test to
     * compare.
     */
    private val opened = mutableListOf<String>()

    private fun show() = rule.setContent {
        LimaTheme(false) { androidx.compose.runtime.CompositionLocalProvider(app.media2.LocalApiClient provides api) {
            d_2.G(true, api, {}, ChatSession(api), AccountViewModel(AssistantSession(api)), ConsentState(), { opened += it }, {}, null, {}, {}, {})
        } }
    }

    private fun send(text: String): String = runBlocking {
        api.streamRpc("/lima.chat.v1.ChatService/SendMessage", JSONObject().put("content", text)).toList()
            .first().getJSONObject("event").getJSONObject("started").getString("conversationId")
    }

    /**
     * Polling onAllNodes never throws on zero or several matches; each wait gives up after 60
     * seconds.
     */
    private fun waitFor(text: String) = rule.waitUntil(60_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun waitGone(text: String) = rule.waitUntil(60_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }
    /**
     * The back dispatcher must be driven on the UI thread.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun tilesOpenTheirDestinationAndBackReturns() {
        TestStandIn.signIn("09125000001")
        show()
        waitFor("هنوز گفتگویی ندارید.")
        // Each pair is a tile's label and a text its destination shows; back must return to the
        // tile.
        val tiles = listOf("گالری من" to "علاقه‌مندی‌ها")
        for ((label, route) in tiles) {
            rule.onNodeWithText(label).performClick()
            rule.onNodeWithText(route).assertIsDisplayed()
            back()
            rule.onNodeWithText(label).assertIsDisplayed()
        }
        // The arrow goes back too.
        rule.onNodeWithText("پروژه‌ها").performClick()
        rule.onNodeWithContentDescription("بازگشت").performClick()
        rule.onNodeWithText("پروژه‌ها").assertIsDisplayed()
        // The header menu (ReferralScreenLambda kind 6) opens its pages.
        rule.onNodeWithContentDescription("منو").performClick()
        rule.onNodeWithText("اشتراک").performClick()
        waitFor("پلن فعلی")
    }

    @Test
    fun conversationsListOpenAndChangeWithRenamePinDeleteAndSearch() {
        TestStandIn.signIn("09125000002")
        // Sent before show so the first load lists all three; only the first id is kept, for the
        // open check.
        val first = send("سفر به شیراز")
        send("دستور پخت قورمه‌سبزی")
        send("برنامه‌ی ورزشی")
        show()
        waitFor("سفر به شیراز")
        rule.onNodeWithText("برنامه‌ی ورزشی").assertIsDisplayed()
        // All three were sent just now, so they group under today.
        rule.onNodeWithText("امروز").assertIsDisplayed()

        // Open: the conversation's key goes on the stack, back returns.
        rule.onNodeWithText("سفر به شیراز").performClick()
        waitFor("پاسخ به «سفر به شیراز»")
        // The callback got the opened conversation's id exactly once.
        assertEquals(listOf(first), opened)
        back()

        // Rename.
        rule.onNodeWithContentDescription("گزینه‌های سفر به شیراز").performClick()
        rule.onNodeWithText("تغییر نام").performClick()
        // The title also sits in the list row, so the editable-text key picks the rename field.
        rule.onNode(hasText("سفر به شیراز") and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performTextReplacement("سفر تابستانی")
        rule.onNodeWithText("ذخیره").performClick()
        // The row is found by its menu description, which carries the new title; then the old
        // title must be gone everywhere.
        rule.waitUntil(60_000) { rule.onAllNodes(hasContentDescription("گزینه‌های سفر تابستانی")).fetchSemanticsNodes().isNotEmpty() }
        waitGone("سفر به شیراز")

        // Pin: the pinned group shows.
        rule.onNodeWithContentDescription("گزینه‌های سفر تابستانی").performClick()
        rule.onNodeWithText("سنجاق کردن").performClick()
        waitFor("سنجاق‌شده")

        // Delete.
        rule.onNodeWithContentDescription("گزینه‌های برنامه‌ی ورزشی").performClick()
        rule.onNodeWithText("حذف").performClick()
        waitGone("برنامه‌ی ورزشی")

        // Search: a hit lists only it; no hit shows the "no conversation found" row.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performTextReplacement("قورمه")
        // A query hides the conversations that do not match.
        waitGone("سفر تابستانی")
        waitFor("دستور پخت قورمه‌سبزی")
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performTextReplacement("هیچ‌جا")
        waitFor("گفتگویی پیدا نشد.")
    }

    @Test
    fun announcementsShowAndClose() {
        TestStandIn.signIn("09125000003")
        standIn.announcements.put(JSONObject().put("id", "home-1").put("titleFa", "ویژگی تازه"))
        try {
            show()
            waitFor("ویژگی تازه")
            rule.onNodeWithContentDescription("بستن").performClick()
            waitGone("ویژگی تازه")
        } finally {
            standIn.announcements.remove(standIn.announcements.length() - 1)
        }
    }
}
