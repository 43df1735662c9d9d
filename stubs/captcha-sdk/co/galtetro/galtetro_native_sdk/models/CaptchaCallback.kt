// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.models

/** What a captcha view reports to the app; every call comes on the main thread. */
interface CaptchaCallback {
    fun onAnswerStarted()

    fun onAnswerSubmit()

    /** The token given by onCorrectAnswer has lapsed (or the challenge did), and a new check is loaded. */
    fun onCaptchaExpire()

    fun onCaptchaLoaded()

    /** [token] is the captcha service's one-use token, sent to the app's service as captchaToken. */
    fun onCorrectAnswer(token: String)

    /** [errorCode] is the service's HTTP status, or 0 when no answer came. */
    fun onError(errorCode: Int, message: String)

    fun onStateChanged(state: CaptchaState)

    fun onWrongAnswer()
}
