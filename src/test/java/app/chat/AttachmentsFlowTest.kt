package app.chat

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileNotFoundException
import javax.imageio.ImageIO
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.DocumentFiles
import standin.ScreenFlow
import standin.TestStandIn

/** The composer's attachments from the app's start: files from the system picker upload, go with a message, and a document's preview. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AttachmentsFlowTest : ScreenFlow() {
    /** Serves the test's files as content:// URIs typed by extension; like some providers, it hands images out only as streams. */
    class Files : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "text/plain"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): AssetFileDescriptor? =
            if (mimeTypeFilter == "image/*") throw FileNotFoundException(uri.toString()) else super.openTypedAssetFile(uri, mimeTypeFilter, opts)
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    private fun file(name: String, write: (File) -> Unit): Uri {
        write(File(context.cacheDir, name))
        return Uri.parse("content://attach.test/$name")
    }

    private fun png(name: String) = file(name) { ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", it) }

    /** Taps the attach button (once the upload before it is done) and answers the system picker with [uri]. */
    private fun pick(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        val attach = hasContentDescription("پیوست") and isEnabled()
        waitUntil { compose.onAllNodes(attach).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(attach).performClick()
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /** Opens the preview of the document [name] from its entry beside the composer. */
    private fun openPreview(name: String) = compose.onNodeWithText("پیش‌نمایش $name").performClick()

    private fun start(phone: String, body: (ActivityScenario<MainActivity>) -> Unit) {
        Robolectric.setupContentProvider(Files::class.java, "attach.test")
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("گفتگوی جدید").performClick()
            waitUntil { described("پیوست") }
            body(it)
        }
    }

    @Test
    fun twoImagesAndATextFileUploadAndGoWithTheMessage() = start("09127120101") { scenario ->
        pick(scenario, png("sea.png"))
        waitFor("sea.png")
        pick(scenario, png("hill.png"))
        waitFor("hill.png")
        pick(scenario, file("fruit.txt") { it.writeText("سیب و گلابی و انار") })
        // The chip reads "being read" until the service has parsed the document.
        waitUntil { shown("fruit.txt") && !shown("پردازش") }
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("فهرست میوه‌ها")
        compose.onNode(hasContentDescription("ارسال")).performClick()
        // The reply reads the document's text and sees both images; the chips went with the message.
        waitFor("«fruit.txt»: سیب و گلابی و انار")
        waitFor("2 تصویر دیده شد")
        assertFalse(shown("sea.png"))
    }

    @Test
    fun aDocumentPastTheTextLimitIsRefusedAndAPreviewRetriesItsParseShowsItsPagesAndDeletes() = start("09127120102") { scenario ->
        pick(scenario, file("long.txt") { it.writeText("واژه ".repeat(DocumentFiles.MAX_TEXT / 5 + 1)) })
        waitFor("long.txt · خطا")
        openPreview("long.txt")
        waitFor("این فایل برای خواندن بیش از حد بزرگ است")
        scenario.onActivity { ShadowDialog.getLatestDialog().onBackPressed() }
        // A parse that broke off shows its reason; a retry reads it, and its pages turn.
        DocumentFiles.Store.interruptNextParse = true
        pick(scenario, file("two.txt") { it.writeText("برگ نخست\u000cبرگ دوم") })
        waitFor("two.txt · خطا")
        openPreview("two.txt")
        waitFor("نیمه‌کاره ماند")
        compose.onNodeWithText("تلاش دوباره").performClick()
        waitFor("برگ نخست")
        compose.onNodeWithText("صفحهٔ بعدی").performClick()
        waitFor("برگ دوم")
        scenario.onActivity { ShadowDialog.getLatestDialog().onBackPressed() }
        // Its chip no longer reads as failed.
        waitGone("two.txt · خطا")
        // Removing the chip deletes the document on the service.
        compose.onAllNodesWithContentDescription("حذف پیوست").onLast().performClick()
        waitUntil { !shown("two.txt") }
        assertFalse(TestStandIn.server.documents.values.any { it.optString("filename") == "two.txt" })
    }
}
