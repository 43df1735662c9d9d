/*
 * Creates the captcha view for a host that takes a Context-to-View factory. It wraps the context
 * with a fixed theme and a forced night mode, builds the layout, and wires both captcha views to
 * one SessionHub that holds the layout, the done flag and both states. Listeners are bound before
 * start() is called.
 */
package app.auth

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.View
import app.captcha.CaptchaHost
import app.captcha.CaptchaLayout
import app.captcha.CaptchaToggleListener
import app.config.CaptchaConfig
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.runtime.State

/**
 * Builds the captcha layout with the requested night mode and binds its image and sound views to the listener.
 */
class CaptchaViewFactory(private val dark: Boolean, private val siteKey: String, private val done: AtomicBoolean, private val successState: State<*>, private val errorState: State<*>) : (Context) -> View {
    override fun invoke(context: Context): View {
        // app style resource
        val themedCtx = ContextThemeWrapper(context, 2131755304)
        val config = Configuration()
        // Clears only the night bits of the current uiMode and sets yes or no from dark, so all
        // other uiMode bits carry over.
        config.uiMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            (if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO)
        // Must run before anything reads the wrapper's resources, which is why it comes before the
        // layout is built; ContextThemeWrapper rejects an override after that.
        themedCtx.applyOverrideConfiguration(config)
        val captchaLayout = CaptchaLayout(themedCtx)
        val configObj = CaptchaConfig(siteKey)
        val listener = SessionHub().also { listener ->
            listener.fourth = captchaLayout
            listener.first = done
            listener.third = errorState
            listener.second = successState
        }
        val host = captchaLayout as CaptchaHost
        host.imageCaptchaView.bind(configObj, listener)
        host.soundCaptchaView.bind(configObj, listener)
        // Both views share one toggle listener type on the same layout, told apart by index 0 for
        // image and 1 for sound.
        host.imageCaptchaView.setToggleListener(CaptchaToggleListener(captchaLayout, 0))
        host.soundCaptchaView.setToggleListener(CaptchaToggleListener(captchaLayout, 1))
        captchaLayout.start()
        return captchaLayout
    }
}
