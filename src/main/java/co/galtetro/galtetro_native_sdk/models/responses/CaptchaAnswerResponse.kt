/*
 * Holds whether a captcha answer succeeded, defaulting to false.
 */
package co.galtetro.galtetro_native_sdk.models.responses

data class CaptchaAnswerResponse(
    val success: Boolean = false,
)
