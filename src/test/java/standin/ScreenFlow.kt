/*
 * Base class for Compose screen tests. Its defaults give each test an empty compose rule and a
 * fresh StandIn, and the rule chain wraps the compose rule in SnapshotApplyRule. The helpers find
 * nodes by text or content description and wait through waitOrShow with a 60 s limit, and ask and
 * stopReply act on the conversation screen using those waits.
 */
package standin

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.rules.RuleChain

/** What the screen tests share: the Compose rule, an empty stand-in for each test (unless a test passes [TestStandIn.server]), and waits of up to a minute for a condition, or for a text to show or to go. */
abstract class ScreenFlow(val compose: ComposeTestRule = createEmptyComposeRule(), val server: StandIn = TestStandIn.fresh()) {
    /**
     * SnapshotApplyRule is the outer rule, so its write observer is registered before the compose
     * rule starts and is disposed only after the compose rule ends.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(SnapshotApplyRule()).around(compose)
    val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * With substring = true, any node whose text contains the given text counts, so waitGone waits
     * until no node contains it at all.
     */
    fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    fun waitUntil(condition: () -> Boolean) = compose.waitOrShow(60_000, condition)
    fun waitFor(text: String) = waitUntil { shown(text) }
    fun waitGone(text: String) = waitUntil { !shown(text) }

    /** Whether a node described as [description] (an icon's label) is on screen. */
    fun described(description: String) = compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()

    /** Types [text] into the conversation's composer once it takes input (not while a reply streams) and sends it with the send icon. */
    fun ask(text: String) {
        val field = hasSetTextAction() and isEnabled()
        waitUntil { compose.onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }
        // onLast picks the last matching field when several enabled editable fields are on screen.
        compose.onAllNodes(field).onLast().performTextInput(text)
        // Waits until a node with that description exists, because performClick on onNode fails
        // when nothing matches.
        waitUntil { described("ارسال") }
        compose.onNode(hasContentDescription("ارسال")).performClick()
    }

    /** The composer's stop square while a reply streams (RecordingItem draws it without a label). */
    fun stopReply() = compose.onNode(hasClickAction() and SemanticsMatcher("no label") {
        // Matches a clickable node with neither text nor a content description. onNode fails if
        // more than one such node is on screen.
        SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
    }).performClick()
}
