/*
 * Handles the two sound captcha buttons, chosen by kind. Kind 0 starts audio playback, and any
 * other kind submits the typed answer.
 */
package app.captcha.ui;

import android.view.View;
import android.widget.EditText;

import co.galtetro.galtetro_native_sdk.captchas.SoundCaptchaView;

public final class SoundClickListener implements View.OnClickListener {
    public final int kind;
    public final SoundCaptchaView captchaView;

    public SoundClickListener(SoundCaptchaView captchaView, int kind) {
        this.captchaView = captchaView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SoundCaptchaView captchaView = this.captchaView;
        if (this.kind == 0) {
            // A click neither restarts audio that is playing nor plays when audioSource is empty.
            if (captchaView.isPlaying) {
                return;
            }
            if (captchaView.audioSource.length() > 0) {
                captchaView.playAudio();
            } else {
                return;
            }
        } else {
            EditText editText = captchaView.answerInput;
            CharSequence text = editText.getText();
            // An empty or null answer is not submitted. Otherwise focus leaves the input before
            // submitAnswer runs.
            if (text == null || text.length() == 0) {
                return;
            } else {
                editText.clearFocus();
                captchaView.submitAnswer();
            }
        }
    }
}
