package app.media

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ScreenFlow
import standin.TestStandIn

/** The image and video studio from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class StudioFlowTest : ScreenFlow() {
    /**
     * Signs in before launching so MainActivity starts with a session. The caller owns the
     * returned scenario and closes it through use.
     */
    private fun start(phone: String, tile: String): ActivityScenario<MainActivity> {
        TestStandIn.signIn(phone)
        val scenario = ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java))
        waitFor(tile)
        compose.onNodeWithText(tile).performClick()
        // The prompt takes input once the models and the first page of jobs are in.
        waitUntil { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    private fun mine(phone: String) = server.generations.values.filter { g -> server.users.values.any { it.phone == phone && it.id == g.optString("owner") } }

    @Test
    fun imageWithAReferenceIsSubmittedPolledToDoneOpenedAndDeleted() {
        // Registers the provider so the picked URI's authority resolves and reports the image/png
        // type. Its bytes come from the shadow resolver's supplier below.
        Robolectric.setupContentProvider(PickedImages::class.java, "picked.images")
        val picked = Uri.parse("content://picked.images/cat.png")
        shadowOf(context.contentResolver).registerInputStreamSupplier(picked) {
            // The supplier encodes a fresh 8x8 PNG each time it is called, so every read of the
            // URI gets a stream that starts at the beginning.
            ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray().inputStream()
        }
        start("09127160001", "تصویر").use { scenario ->
            waitFor("تصویرساز پایه")
            waitFor("۲ اعتبار")
            // Without a prompt the studio refuses to submit.
            compose.onNodeWithText("ساخت").assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextInput("گربه‌ای روی ماه")
            // This click starts an activity for a result, which the block below answers with the
            // picked URI.
            compose.onNodeWithText("تصویر").performClick()
            scenario.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(picked))
            }
            // Waits until the reference shows as attached, so the submitted job carries it.
            waitFor("تصویر ۱")
            compose.onNodeWithText("ساخت").performClick()
            waitFor("در صف تولید")
            // Done: the card shows the image output, with its edit button.
            waitFor("ویرایش")
            // single() fails unless exactly one job exists for this phone.
            val job = mine("09127160001").single()
            assertEquals("گربه‌ای روی ماه", job.getString("prompt"))
            assertEquals(1, job.getJSONArray("inputReferences").length())
            compose.onNodeWithText("باز کردن").performClick()
            waitFor("مدل: img-basic")
            compose.onNodeWithText("بستن").performClick()
            // Delete, after the confirmation.
            compose.onNodeWithText("حذف").performClick()
            // The confirmation adds a second node with the delete label, and the last of them is
            // the dialog's button, so this click confirms.
            compose.onAllNodesWithText("حذف").onLast().performClick()
            waitFor("هنوز چیزی نساخته")
            assertEquals(0, mine("09127160001").size)
        }
    }

    @Test
    fun videoJobIsSubmittedAndCancelled() {
        start("09127160002", "ویدیو").use {
            waitFor("ویدیوساز پایه")
            compose.onNode(hasSetTextAction()).performTextInput("موج‌های دریا")
            compose.onNodeWithText("ساخت").performClick()
            waitFor("لغو")
            compose.onNodeWithText("لغو").performClick()
            waitFor("ساختش را متوقف کردید.")
            assertEquals("GENERATION_STATUS_CANCELLED", mine("09127160002").single().getString("status"))
        }
    }

    // Height only: with a width qualifier Robolectric never idles while a dialog holds a text field (robolectric#8460).
    @Test @Config(qualifiers = "h1400dp")
    fun countFromTheParamsSheetIsCheckedAndGivesThatManyImages() {
        start("09127160003", "تصویر").use {
            waitFor("تصویرساز پایه")
            compose.onNode(hasSetTextAction()).performTextInput("دو گربه")
            // The first pass sets 5, outside the 1 to 4 range named by the field's sibling text,
            // and must be refused with the range message. The second pass sets 2 and is submitted.
            for (n in listOf("۵", "۲")) {
                compose.onNodeWithText("تنظیمات").performClick()
                // The sibling range text tells the count field apart from the prompt field, since
                // both take text.
                compose.onNode(hasSetTextAction() and hasAnySibling(hasText("۱ تا ۴"))).performTextReplacement(n)
                compose.onNodeWithText("بستن").performClick()
                compose.onNodeWithText("ساخت").performClick()
                if (n == "۵") waitFor("مقدار تعداد باید بین ۱ و ۴ باشد.")
            }
            waitUntil { compose.onAllNodesWithContentDescription("خروجی تولید").fetchSemanticsNodes().size == 2 }
            assertEquals(2, mine("09127160003").single().getJSONArray("outputs").length())
        }
    }

    /** The system picker's side: the type of the picked content URI (its bytes are registered with the resolver). */
    class PickedImages : ContentProvider() {
        /**
         * Returns true so setupContentProvider gets a created provider. The other operations do
         * nothing because the test only needs the type.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/png"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
