/*
 * Lets callers reach a layout's two captcha views without depending on its concrete class.
 */
package app.captcha

import co.galtetro.galtetro_native_sdk.captchas.ClassicCaptchaView
import co.galtetro.galtetro_native_sdk.captchas.SoundCaptchaView

/** A layout holding the SDK's image and sound captcha views. */
interface CaptchaHost {
    val imageCaptchaView: ClassicCaptchaView

    val soundCaptchaView: SoundCaptchaView
}
