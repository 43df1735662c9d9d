/*
 * Stacks both captcha views in one frame and switches between them by visibility. Both views are
 * visible right after construction, so start must be called to show only one. a() does the same
 * thing.
 */
package app.captcha

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import co.galtetro.galtetro_native_sdk.captchas.ClassicCaptchaView
import co.galtetro.galtetro_native_sdk.captchas.SoundCaptchaView

/** The image and sound captcha views, one shown at a time; the image view comes first. */
class CaptchaLayout(context: Context) : FrameLayout(context), CaptchaHost, Y1.c_2 {
    override val imageCaptchaView = ClassicCaptchaView(context)

    override val soundCaptchaView = SoundCaptchaView(context)

    init {
        addView(imageCaptchaView)
        addView(soundCaptchaView)
    }

    /** Shows the image view. */
    fun start() = showSound(false)

    /** Shows the sound view when [sound] is set, the image view otherwise. */
    fun showSound(sound: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden view takes no room and the frame measures
        // to the shown one.
        imageCaptchaView.visibility = if (sound) View.GONE else View.VISIBLE
        soundCaptchaView.visibility = if (sound) View.VISIBLE else View.GONE
    }

    // After a wrong answer or an expiry the image view is shown again.
    override fun a() = start()
}
