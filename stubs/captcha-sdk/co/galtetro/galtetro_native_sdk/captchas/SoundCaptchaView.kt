// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.captchas

import android.content.Context
import android.media.MediaPlayer
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import app.captcha.ui.SoundClickListener
import app.captcha.ui.SoundCompletionListener
import app.captcha.ui.SoundEditorActionListener
import app.captcha.ui.SoundPreparedListener
import co.galtetro.galtetro_native_sdk.R
import co.galtetro.galtetro_native_sdk.models.CaptchaAccessibleTextWatcher
import co.galtetro.galtetro_native_sdk.models.requests.VoiceAnswerRequest
import org.json.JSONObject

/** The voice challenge: the play button plays the digits as tones, and they are typed back. */
class SoundCaptchaView(context: Context) : CaptchaView(context, "voice", "عددی را که می‌شنوید وارد کنید") {
    @JvmField
    var isPlaying = false

    /** The challenge's audio URL; empty until a challenge is loaded. */
    @JvmField
    var audioSource = ""

    @JvmField
    val playButton = ImageButton(context)

    @JvmField
    val answerInput = EditText(context)

    init {
        playButton.setImageResource(R.drawable.galtetro_ic_play)
        playButton.setOnClickListener(SoundClickListener(this, 0))
        addView(playButton)
        answerInput.inputType = InputType.TYPE_CLASS_NUMBER
        answerInput.imeOptions = EditorInfo.IME_ACTION_DONE
        answerInput.setOnEditorActionListener(SoundEditorActionListener(this))
        answerInput.addTextChangedListener(CaptchaAccessibleTextWatcher(context, answerInput))
        addView(answerInput)
        val submitButton = Button(context)
        submitButton.text = "ارسال"
        submitButton.setOnClickListener(SoundClickListener(this, 1))
        addView(submitButton)
    }

    override fun show(challenge: JSONObject) {
        audioSource = challenge.getString("audio")
        answerInput.setText("")
    }

    /** Plays [audioSource]; the prepared and completion listeners switch the icon and release the player. */
    fun playAudio() {
        val player = MediaPlayer()
        player.setDataSource(audioSource)
        player.setOnPreparedListener(SoundPreparedListener(player, this))
        player.setOnCompletionListener(SoundCompletionListener(player, this))
        player.prepareAsync()
    }

    fun submitAnswer() {
        submit(VoiceAnswerRequest(api, challengeId, answerInput.text.toString().trim()).toJson())
    }
}
