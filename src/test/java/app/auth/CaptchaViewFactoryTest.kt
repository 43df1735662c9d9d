/*
 * Builds the captcha layout through CaptchaViewFactory with a night-mode flag and checks that
 * answering a challenge reaches the success callback with a token. The callbacks are handed over
 * as mutable Compose states holding lambdas, and the error one fails the test if it is ever
 * called.
 */
package app.auth

import android.content.res.Configuration
import androidx.compose.runtime.mutableStateOf
import app.captcha.CaptchaLayout
import co.galtetro.galtetro_native_sdk.models.CaptchaState
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import standin.TestStandIn
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class CaptchaViewFactoryTest {
    private val standIn = TestStandIn.server

    @Test
    fun nightLayoutPassesTheTokenToTheSuccessState() {
        var token: String? = null
        val success = mutableStateOf<(String) -> Unit>({ token = it })
        val error = mutableStateOf<() -> Unit>({ fail("captcha error") })
        val layout = CaptchaViewFactory(true, StandIn.CAPTCHA_SITE_KEY, AtomicBoolean(true), success, error)
            .invoke(RuntimeEnvironment.getApplication()) as CaptchaLayout
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, showing that the true
        // first argument gave the layout a night context.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, layout.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        val image = layout.imageCaptchaView
        val sound = layout.soundCaptchaView
        // Waits until both views have loaded their challenges before any answer is typed.
        idleUntil { image.state == CaptchaState.AwaitingUserInput && sound.state == CaptchaState.AwaitingUserInput }

        // The last challenge issued is the image or the sound one: its answer goes to both, one is right.
        val answer = standIn.lastCaptchaAnswer()!!
        image.answerInput.setText(answer)
        image.handleClick()
        sound.answerInput.setText(answer)
        sound.submitAnswer()
        // token is set only by the success lambda, so a non-null value means a challenge was
        // accepted.
        idleUntil { token != null }
        assertTrue(token!!.isNotEmpty())
    }

}
