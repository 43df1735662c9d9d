/*
 * Drives sign-in through MainActivity's screens against the server that ScreenFlow exposes. It
 * covers the one-time code, a wrong code, the password step, the captcha asked for a second code,
 * restoring a session and logging out. Phone, code and password each go into the only text field
 * on their step, so field() expects exactly one editable node. Each launch opens its own scenario
 * and closes it with use; the restore case relaunches after dropping only the access token.
 */
package app.auth

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import co.galtetro.galtetro_native_sdk.captchas.ClassicCaptchaView
import co.galtetro.galtetro_native_sdk.models.CaptchaState
import com.dormetix.ai.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.ScreenFlow
import standin.StandIn
import standin.TestStandIn
import standin.idleUntil

/** Sign-in from the app's start against the stand-in: code, wrong code, password, the captcha, restore and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class SignInFlowTest : ScreenFlow() {
    /**
     * onNode fails if no node or more than one node can take text.
     */
    private fun field(): SemanticsNodeInteraction = compose.onNode(hasSetTextAction())

    private fun launch() = ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java))

    /**
     * Waits for the login screen so the field exists before typing.
     */
    private fun enterPhone(phone: String) {
        waitFor("ورود به حساب")
        field().performTextInput(phone)
        compose.onNodeWithText("دریافت کد").performClick()
    }

    @Test
    fun codeSignInOpensTheMainScreenAndLogoutReturnsToLogin() {
        launch().use {
            // Persian digits are normalised to the number the code is sent to.
            enterPhone("۰۹۱۲۶۰۰۰۰۰۱")
            waitFor("را وارد کنید")
            // A code that cannot be the real one: "111111" only when the real code is "000000".
            val wrong = if (server.lastCode("09126000001") == "000000") "111111" else "000000"
            field().performTextInput(wrong)
            waitFor("کد نادرست است")
            // Waits until the wrong entry has been cleared from the field; text typed before then
            // would be added to it.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText(wrong, substring = true)).fetchSemanticsNodes().isEmpty() }
            // No button is clicked: the test relies on the full code being submitted as it is
            // entered.
            field().performTextInput(server.lastCode("09126000001")!!)
            waitFor("گفتگوی جدید")
            // From the app's start, a tile moves navigation to its destination and back returns.
            compose.onNodeWithText("پروژه‌ها").performClick()
            waitFor("ساختن پروژه")
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            waitFor("گفتگوی جدید")
        }
        // A fresh start with the refresh cookie and no access token restores the session.
        signedOutKeepingCookie()
        launch().use {
            waitFor("گفتگوی جدید")
            // Logout is reached through the account menu in the header.
            compose.onNodeWithContentDescription("حساب کاربری").performClick()
            compose.onNodeWithText("خروج").performClick()
            waitFor("ورود به حساب")
        }
    }

    @Test
    fun passwordSignInClearsAWrongPassword() {
        // getOrPut keeps any user already stored for this number and only sets its password.
        server.users.getOrPut("09126000002") { StandIn.User("u-password", "09126000002") }.password = "secret-1"
        launch().use {
            enterPhone("09126000002")
            waitFor("ورود با کد یک‌بارمصرف")
            field().performTextInput("wrong")
            compose.onNodeWithText("ورود").performClick()
            waitFor("نادرست")
            // The masked password's dots vanish once the wrong entry is cleared.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("•••••", substring = true)).fetchSemanticsNodes().isEmpty() }
            field().performTextInput("secret-1")
            compose.onNodeWithText("ورود").performClick()
            waitFor("گفتگوی جدید")
        }
    }

    @Test
    fun anotherCodeWithinTheHourAsksForTheCaptchaFirst() {
        launch().use { scenario ->
            enterPhone("09126000003")
            waitFor("را وارد کنید")
            // The number stays filled in, so the click after this is a second request for the same
            // number.
            compose.onNodeWithText("تغییر شماره").performClick()
            compose.onNodeWithText("دریافت کد").performClick()
            waitFor("ابتدا بررسی امنیتی را کامل کنید.")
            var view: ClassicCaptchaView? = null
            // The captcha is a classic View, not a Compose node, so it is found by walking the
            // window's view tree.
            scenario.onActivity { view = find(it.window.decorView) }
            val classic = view!!
            // The code the stand-in's challenge shows; a wrong answer is refused and a new code comes.
            fun shownCode() = (classic.getChildAt(2) as TextView).text.toString()
            idleUntil { classic.state == CaptchaState.AwaitingUserInput }
            val first = shownCode()
            // Reversed with an extra digit, the answer is one character longer than the shown code
            // and so never matches it.
            classic.answerInput.setText(first.reversed() + "9")
            classic.handleClick()
            // A refused answer brings a new challenge, seen as a different shown code.
            idleUntil { classic.state == CaptchaState.AwaitingUserInput && shownCode() != first }
            classic.answerInput.setText(shownCode())
            classic.handleClick()
            idleUntil { classic.state == CaptchaState.Done }
            compose.onNodeWithText("دریافت کد").performClick()
            waitFor("را وارد کنید")
        }
    }

    /**
     * Depth-first search that returns the first ClassicCaptchaView found, or null when there is
     * none.
     */
    private fun find(view: View): ClassicCaptchaView? = view as? ClassicCaptchaView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    /**
     * Drops only the access token, as at a fresh start where the refresh cookie survives.
     */
    private fun signedOutKeepingCookie() {
        val component = (context as injection.Injector).generatedComponent() as app.session.ServiceContainer
        (component.interceptorProvider.get() as app.media2.AuthInterceptor).setToken(null)
    }
}
