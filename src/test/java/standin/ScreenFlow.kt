package standin

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.rules.RuleChain

/** What the screen tests share: the Compose rule, an empty stand-in for each test (unless a test passes [TestStandIn.server]), and waits of up to a minute for a condition, or for a text to show or to go. */
abstract class ScreenFlow(val compose: ComposeTestRule = createEmptyComposeRule(), val server: StandIn = TestStandIn.fresh()) {
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SnapshotApplyRule()).around(compose)
    val context: Context = ApplicationProvider.getApplicationContext()

    fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    fun waitUntil(condition: () -> Boolean) = compose.waitOrShow(60_000, condition)
    fun waitFor(text: String) = waitUntil { shown(text) }
    fun waitGone(text: String) = waitUntil { !shown(text) }
}
