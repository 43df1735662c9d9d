package app.assistant2

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dormetix.ai.MainActivity
import org.junit.Rule
import standin.TestStandIn
import standin.waitOrShow

/** What the projects and templates flows share: the Compose rule, waits, and a start from the launcher signed in. */
abstract class WorkspaceFlow {
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    val compose = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())
    @get:Rule val rules: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(standin.SnapshotApplyRule()).around(compose)
    val context: Context = ApplicationProvider.getApplicationContext()

    fun waitFor(text: String) =
        compose.waitOrShow(45_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    fun waitGone(text: String) =
        compose.waitOrShow(45_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index].also { it.performScrollTo() }

    fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    fun back(scenario: ActivityScenario<MainActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    fun start(phone: String, block: (ActivityScenario<MainActivity>) -> Unit) {
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            block(it)
        }
    }
}
