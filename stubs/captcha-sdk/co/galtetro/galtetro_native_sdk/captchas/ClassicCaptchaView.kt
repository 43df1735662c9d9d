// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.captchas

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.captcha.ui.InteractionTracker
import co.galtetro.galtetro_native_sdk.models.CaptchaAccessibleTextWatcher
import co.galtetro.galtetro_native_sdk.models.requests.BaseAnswerRequest
import org.json.JSONObject

/** The text challenge: a code is shown and typed back. */
class ClassicCaptchaView(context: Context) : CaptchaView(context, "classic", "کدی را که می‌بینید وارد کنید") {
    /** When each character still in the answer was typed (InteractionTracker keeps it). */
    @JvmField
    val inputTimestamps = ArrayDeque<Long>()

    private val codeView = TextView(context)

    @JvmField
    val answerInput = EditText(context)

    init {
        codeView.textSize = 24f
        addView(codeView)
        answerInput.addTextChangedListener(CaptchaAccessibleTextWatcher(context, answerInput))
        answerInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // A typed character is recorded, a deleted one drops the newest record.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count > before) InteractionTracker(this@ClassicCaptchaView, 1).invoke()
                else if (before > count) InteractionTracker(this@ClassicCaptchaView, 0).invoke()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        addView(answerInput)
        val submitButton = Button(context)
        submitButton.text = "ارسال"
        submitButton.setOnClickListener { handleClick() }
        addView(submitButton)
    }

    override fun show(challenge: JSONObject) {
        codeView.text = challenge.getString("code")
        answerInput.setText("")
        inputTimestamps.clear()
    }

    /** Sends the typed code; an empty field sends nothing. */
    fun handleClick() {
        val answer = answerInput.text.toString().trim()
        if (answer.isEmpty()) return
        submit(BaseAnswerRequest(api, challengeId).toJson().put("answers", answer))
    }
}
