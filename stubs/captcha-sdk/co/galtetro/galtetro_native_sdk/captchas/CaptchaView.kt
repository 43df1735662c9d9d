// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.captchas

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import api.ArcApi
import app.captcha.ui.HintOwner
import app.captcha.ui.HintPopupClickListener
import app.config.CaptchaConfig
import co.galtetro.galtetro_native_sdk.models.CaptchaCallback
import co.galtetro.galtetro_native_sdk.models.CaptchaState
import co.galtetro.galtetro_native_sdk.models.requests.BaseRequest
import co.galtetro.galtetro_native_sdk.models.responses.APIErrorBody
import co.galtetro.galtetro_native_sdk.models.responses.CaptchaAnswerResponse
import org.json.JSONObject

/**
 * The captcha views' common part: a "?" that shows [hint], loading a challenge of [type] from the
 * captcha service, sending the answer and reporting to [outerCallback].
 */
abstract class CaptchaView(context: Context, private val type: String, hint: String) : LinearLayout(context) {
    var outerCallback: CaptchaCallback? = null

    /** Set on the first input of a challenge, when onAnswerStarted is reported. */
    var interacted = false

    var state = CaptchaState.LoadingCaptcha
        private set

    protected lateinit var api: ArcApi
    protected var challengeId = ""
    private val handler = Handler(Looper.getMainLooper())

    // Switches to the other kind of check; hidden until a toggle listener is set.
    private val toggle = TextView(context)

    // The token's lifetime is over: the app drops it and a new check is loaded.
    private val expire = Runnable {
        outerCallback?.onCaptchaExpire()
        load()
    }

    init {
        orientation = VERTICAL
        val anchor = TextView(context)
        anchor.text = "؟"
        anchor.setOnClickListener(HintPopupClickListener(context, HintOwner(anchor, hint)))
        addView(anchor)
        toggle.text = "تغییر نوع"
        toggle.visibility = GONE
        addView(toggle)
    }

    /** Loads a challenge for [siteKey]; [callback] gets what follows. */
    fun bind(siteKey: String, callback: CaptchaCallback) {
        api = ArcApi(siteKey)
        outerCallback = callback
        load()
    }

    /** Loads a challenge for [config]'s site key; [callback] gets what follows. */
    fun bind(config: CaptchaConfig, callback: CaptchaCallback) = bind(config.siteKey, callback)

    /** [listener] is called when the toggle to the other kind of check is tapped. */
    fun setToggleListener(listener: View.OnClickListener) {
        toggle.setOnClickListener(listener)
        toggle.visibility = VISIBLE
    }

    fun onAnswerStarted() {
        outerCallback?.onAnswerStarted()
    }

    /** Shows a challenge the service issued. */
    protected abstract fun show(challenge: JSONObject)

    internal fun load() {
        handler.removeCallbacks(expire)
        interacted = false
        moveTo(CaptchaState.LoadingCaptcha)
        api.post("challenge", BaseRequest(api).toJson().put("type", type), { challenge ->
            challengeId = challenge.getString("challenge_id")
            show(challenge)
            moveTo(CaptchaState.AwaitingUserInput)
            outerCallback?.onCaptchaLoaded()
        }, ::fail)
    }

    protected fun submit(answer: JSONObject) {
        outerCallback?.onAnswerSubmit()
        moveTo(CaptchaState.SubmittingSolution)
        api.post("answer", answer, { reply ->
            if (CaptchaAnswerResponse(reply.optBoolean("success")).success) {
                moveTo(CaptchaState.Done)
                outerCallback?.onCorrectAnswer(reply.getString("token"))
                handler.postDelayed(expire, reply.optLong("expires_in") * 1000)
            } else {
                moveTo(CaptchaState.WrongAnswer)
                outerCallback?.onWrongAnswer()
                retry()
            }
        }, ::fail)
    }

    /** After a wrong answer, a challenge is used up: a new one is loaded. */
    protected open fun retry() = load()

    private fun fail(error: APIErrorBody) {
        // An expired challenge (410) is reported as an expiry and replaced.
        if (error.status == 410) {
            outerCallback?.onCaptchaExpire()
            load()
            return
        }
        moveTo(CaptchaState.Error)
        outerCallback?.onError(error.status, error.message.orEmpty())
    }

    private fun moveTo(next: CaptchaState) {
        state = next
        outerCallback?.onStateChanged(next)
    }
}
