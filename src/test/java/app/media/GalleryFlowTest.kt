package app.media

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.media2.getApiService
import com.dormetix.ai.MainActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TestStandIn

/** The gallery from the main screen's tile against the stand-in: the list, its filters and pages, and the viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class GalleryFlowTest {
    val compose = createEmptyComposeRule()
    @get:Rule val rules: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(standin.SnapshotApplyRule()).around(compose)
    private val server = TestStandIn.fresh()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun count(text: String, substring: Boolean = true) = compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().size
    // Each check also lets real time pass, for the replies the stand-in sends from other threads.
    private fun waitFor(text: String, substring: Boolean = true) = compose.waitUntil(60_000) { Thread.sleep(10); count(text, substring) > 0 }
    private fun waitGone(text: String) = compose.waitUntil(60_000) { Thread.sleep(10); count(text) == 0 }

    /** A finished work of the signed-in user, made through the studio's calls (read until done). */
    private fun make(modelId: String, capability: String, prompt: String): String = runBlocking {
        val api = getApiService(RuntimeEnvironment.getApplication())
        val id = api.callWithRetry("/lima.media.v1.MediaService/CreateGeneration", JSONObject().put("modelId", modelId).put("capability", capability).put("prompt", prompt))
            .getJSONObject("generation").getString("id")
        repeat(3) { api.callWithRetry("/lima.media.v1.MediaService/GetGeneration", JSONObject().put("id", id)) }
        id
    }

    private fun open(phone: String, seed: () -> Unit): ActivityScenario<MainActivity> {
        TestStandIn.signIn(phone)
        seed()
        val scenario = ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java))
        waitFor("گالری من")
        compose.onNodeWithText("گالری من").performClick()
        waitFor("علاقه\u200cمندی\u200cها")
        return scenario
    }

    @Test
    fun galleryListsWorksInPagesNarrowedByAFilterAndASearch() {
        open("09127160003") {
            make("vid-basic", "CAPABILITY_VIDEO", "موج دریا")
            make("img-basic", "CAPABILITY_IMAGE", "گل سرخ")
            repeat(30) { make("img-basic", "CAPABILITY_IMAGE", "گل شماره $it") }
        }.use {
            waitFor("گل شماره 29")
            // The first page holds the 30 newest; the older two come with the next page, read on reaching the end.
            val list = compose.onNode(hasScrollToIndexAction())
            compose.waitUntil(60_000) { Thread.sleep(10); runCatching { list.performScrollToNode(hasText("موج دریا")) }.isSuccess }
            list.performScrollToNode(hasText("گل سرخ"))
            // The video chip leaves the video alone.
            list.performScrollToNode(hasText("ویدیو"))
            compose.onNodeWithText("ویدیو").performClick()
            waitGone("گل شماره")
            waitFor("موج دریا")
            // Back to all, then a search narrows it to one.
            compose.onNodeWithText("همه").performClick()
            waitFor("گل شماره")
            compose.onNode(hasSetTextAction()).performTextInput("سرخ")
            waitGone("گل شماره")
            waitFor("گل سرخ")
            assertEquals(0, count("موج دریا"))
        }
    }

    @Test
    fun viewerFavouritesCopiesDownloadsDeletesAndRegenerates() {
        lateinit var first: String
        open("09127160004") {
            make("img-basic", "CAPABILITY_IMAGE", "ماه بر فراز کوه")
            first = make("img-basic", "CAPABILITY_IMAGE", "گربه روی ماه")
        }.use { scenario ->
            waitFor("گربه روی ماه")
            compose.onNodeWithText("گربه روی ماه").performClick()
            waitFor("۱ از ۲")
            // Two fingers zoom the image in (its corner moves out); a double tap takes it back.
            compose.waitUntil(60_000) { Thread.sleep(10); compose.onAllNodes(hasContentDescription("خروجی تولید")).fetchSemanticsNodes().isNotEmpty() }
            val image = compose.onNode(hasContentDescription("خروجی تولید"))
            val corner = { image.fetchSemanticsNode().layoutInfo.coordinates.positionInRoot() }
            val before = corner()
            image.performTouchInput { pinch(center - Offset(10f, 0f), center - Offset(150f, 0f), center + Offset(10f, 0f), center + Offset(150f, 0f)) }
            assertTrue(corner().x < before.x - 100f)
            image.performTouchInput { doubleClick() }
            compose.waitUntil(5_000) { corner() == before }

            compose.onNodeWithText("افزودن به علاقه\u200cمندی\u200cها").performClick()
            waitFor("علاقه\u200cمندی", substring = false)
            assertTrue(server.generations.getValue(first).getBoolean("favorite"))

            compose.onNodeWithText("کپی پرسش").performClick()
            waitFor("کپی شد")
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("گربه روی ماه", clipboard.primaryClip!!.getItemAt(0).text)

            compose.onNodeWithText("حذف").performClick()
            compose.onAllNodesWithText("حذف").onLast().performClick()
            waitFor("۱ از ۱")
            assertTrue(!server.generations.containsKey(first))

            // Download: the system's file picker answers with the file to write.
            val picked = Uri.parse("content://gallery.test/moon.png")
            val written = ByteArrayOutputStream()
            shadowOf(context.contentResolver).registerOutputStream(picked, written)
            compose.onNodeWithText("دانلود").performClick()
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
            }

            // Regenerate opens the image studio with the work's prompt.
            compose.onNodeWithText("ساخت دوباره با همین پرسش").performClick()
            waitFor("تصویرساز پایه")
            waitFor("ماه بر فراز کوه")
            // The download's file is written by then.
            compose.waitUntil(60_000) { Thread.sleep(10); org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            assertEquals("ذخیره شد", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertEquals(0x89.toByte(), written.toByteArray()[0])
            assertEquals("PNG", String(written.toByteArray(), 1, 3))
        }
    }
}
