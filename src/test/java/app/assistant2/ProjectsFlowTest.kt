/*
 * Drives the projects screen end to end under Robolectric, starting signed in through
 * WorkspaceFlow.start and checking each UI step against the server's maps. It creates two projects
 * and writes a conversation and a document for one of them straight into server state. It then
 * deletes the document, attaches a file through the system picker, renames the project and saves
 * instructions. Finally it moves the conversation out, starts a new conversation inside the
 * project and deletes the project. All steps share one owner id and one project id, and each
 * assertion depends on the ones before it, so the order of actions matters.
 */
package app.assistant2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Projects from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ProjectsFlowTest : WorkspaceFlow() {
    @Test
    fun projectsAreCreatedRenamedGivenInstructionsListedAndDeleted() = start("09127150002") { scenario ->
        val owner = server.users["09127150002"]!!.id
        compose.onNodeWithText("پروژه‌ها").performClick()
        waitFor("هنوز پروژه‌ای نساخته")
        for (name in listOf("پایان‌نامه", "سفر")) {
            // field(0) is the first editable node on the page, here the new project's name; each
            // pass creates one project.
            field(0).performTextInput(name)
            click("ساختن پروژه")
            // The button shows its label again once the call is over (the field is cleared then).
            waitFor("ساختن پروژه")
            waitFor(name)
        }
        // Kept for the whole test: the instructions check near the end polls this same object.
        val thesis = server.projects.values.first { it.optString("owner") == owner && it.optString("name") == "پایان‌نامه" }
        val id = thesis.getString("id")
        // One conversation in the project (moved in while pinned) and one outside it, and a document of the project.
        server.conversations["cp-$owner"] = JSONObject().put("id", "cp-$owner").put("owner", owner).put("title", "فصل اول")
            .put("projectId", id).put("pinned", true).put("messages", JSONArray()).put("updatedAt", "2026-01-01T00:00:00Z")
        // This conversation has no projectId, so the project's page must not list it; the count
        // check after the document deletion relies on that.
        server.conversations["co-$owner"] = JSONObject().put("id", "co-$owner").put("owner", owner).put("title", "بیرون پروژه")
            .put("messages", JSONArray()).put("updatedAt", "2026-01-01T00:00:00Z")
        server.documents["d-$owner"] = JSONObject().put("id", "d-$owner").put("owner", owner).put("projectId", id).put("filename", "منابع.pdf")
        // The records were added after the list was shown, so opening the project is what loads
        // them.
        click("پایان‌نامه")
        waitFor("فصل اول")
        waitFor("منابع.pdf")
        click("حذف سند")
        waitFor("هنوز سندی به این پروژه اضافه نشده است.")
        // Deleting removes the document from the server's map, not only from the screen.
        assertEquals(null, server.documents["d-$owner"])
        assertEquals(0, compose.onAllNodes(hasText("بیرون پروژه")).fetchSemanticsNodes().size)
        // A file from the system picker becomes a document of the project.
        Robolectric.setupContentProvider(app.chat.AttachmentsFlowTest.Files::class.java, "attach.test")
        // Written in the cache directory under the same name as the URI's path.
        File(context.cacheDir, "sources.txt").writeText("منابع فصل اول")
        click("افزودن سند")
        // receiveResult answers the request that the add-document click started with RESULT_OK and
        // the content URI, as a pick in the system picker would.
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://attach.test/sources.txt")))
        }
        waitFor("sources.txt")
        // single also proves that exactly one document now belongs to this owner, since the
        // earlier one was deleted.
        assertEquals(id, server.documents.values.single { it.optString("owner") == owner }.optString("projectId"))

        // The replacement overwrites the current name instead of adding to it.
        field(0).performTextReplacement("پایان‌نامهٔ ارشد")
        click("تغییر نام")
        // The header shows the new name once the project reloads.
        waitUntil { compose.onAllNodes(hasText("پایان‌نامهٔ ارشد")).fetchSemanticsNodes().size >= 2 }
        // The spaces are there to show that saving trims them: the check below waits for the text
        // without them.
        field(1).performTextInput("  منابع را فارسی بیاور  ")
        click("ذخیره")
        waitUntil { thesis.optString("instructions") == "منابع را فارسی بیاور" }

        click("بیرون از پروژه")
        waitFor("هنوز گفتگویی در این پروژه نیست.")
        assertEquals("", server.conversations.getValue("cp-$owner").optString("projectId"))
        // A conversation started from the project's page joins it.
        click("گفتگوی تازه در این پروژه")
        ask("فصل دوم")
        // The reply's stream does not run under this class's dispatcher (README); the question reaches the stand-in.
        waitUntil { server.conversations.values.any { it.optString("title") == "فصل دوم" } }
        // Back returns from the new conversation to the project page, and its move-out button
        // shows the page is loaded again.
        back(scenario)
        waitFor("بیرون از پروژه")

        click("حذف پروژه")
        // Confirms the deletion from the confirmation's button.
        compose.onNodeWithText("حذف").performClick()
        waitFor("سفر")
        waitGone("پایان‌نامه")
        // Only the other project remains for this owner on the server.
        assertEquals(listOf("سفر"), server.projects.values.filter { it.optString("owner") == owner }.map { it.optString("name") })
    }
}
