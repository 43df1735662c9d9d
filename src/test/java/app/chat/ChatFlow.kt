package app.chat

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import standin.TestStandIn
import standin.waitOrShow

/** What the chat flow tests share: the Compose rule, an empty stand-in for each test, and a wait of up to a minute for a text. */
abstract class ChatFlow {
    val compose = createEmptyComposeRule()
    @get:Rule val rules: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(standin.SnapshotApplyRule()).around(compose)
    val server = TestStandIn.fresh()
    val context: Context = ApplicationProvider.getApplicationContext()

    fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    fun waitFor(text: String) = compose.waitOrShow(60_000) { shown(text) }
}
