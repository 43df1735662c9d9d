/*
 * Gives the projects and templates tests small helpers over the Compose test rule that ScreenFlow
 * holds. They find text fields by position, scroll to and click a label, press back, and launch
 * MainActivity already signed in. Every test body runs only after the main screen has shown, and
 * its scenario is closed afterwards.
 */
package app.assistant2

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import standin.ScreenFlow
import standin.TestStandIn

/** What the projects and templates flows share: the Compose rule on a standard test dispatcher, an empty stand-in, and a start from the launcher signed in. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
abstract class WorkspaceFlow : ScreenFlow(createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())) {
    /**
     * The index counts every node with a set-text action in tree order; scrolling to it first
     * brings it on screen before any input.
     */
    fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index].also { it.performScrollTo() }

    /**
     * Fails when the label matches no node or more than one, since onNodeWithText expects a single
     * match.
     */
    fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Runs on the activity through onActivity, as a system back press would.
     */
    fun back(scenario: ActivityScenario<MainActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /**
     * Signing in must come before the launch so the activity opens on the main screen; use closes
     * the scenario even if block throws.
     */
    fun start(phone: String, block: (ActivityScenario<MainActivity>) -> Unit) {
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            block(it)
        }
    }
}
