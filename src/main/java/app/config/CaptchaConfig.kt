package app.config

/** What a captcha view is bound with: the site key its challenges are loaded for. */
class CaptchaConfig(@JvmField val siteKey: String)
