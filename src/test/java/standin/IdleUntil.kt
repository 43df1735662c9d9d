/*
 * Two waiting helpers. idleUntil polls a condition while draining Robolectric's main looper, so
 * callbacks posted there actually run. waitOrShow wraps ComposeTestRule.waitUntil and prints every
 * text on screen before it rethrows a timeout.
 */
package standin

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Calls from the stand-in are answered on the main thread: run what they posted until [done], for at most 10 s. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    // The condition is checked before each pass, so a condition already met returns without
    // idling. Each pass runs the due main-looper tasks, then sleeps 10 ms so work on other
    // threads, such as network replies, can arrive.
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Waits as [ComposeTestRule.waitUntil] does; on a timeout the texts on screen go to the test's output first. */
fun ComposeTestRule.waitOrShow(timeoutMillis: Long, condition: () -> Boolean) = try {
    waitUntil(timeoutMillis, condition)
} catch (e: ComposeTimeoutException) {
    // useUnmergedTree lists the texts of child nodes separately. Nodes without a Text property add
    // nothing, through orEmpty.
    val texts = onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
    println("on screen at the timeout: " + texts.joinToString(" | "))
    throw e
}
