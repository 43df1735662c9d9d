/*
 * Submits the sound captcha answer when the Next or Done keyboard action fires on the answer
 * field, provided some text was typed.
 */
package app.captcha.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import co.galtetro.galtetro_native_sdk.captchas.SoundCaptchaView;

public final class SoundEditorActionListener implements TextView.OnEditorActionListener {
    public final SoundCaptchaView captchaView;

    public SoundEditorActionListener(SoundCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        SoundCaptchaView captchaView = this.captchaView;
        EditText editText = captchaView.answerInput;
        CharSequence text = editText.getText();
        if (text != null && text.length() != 0) {
            editText.clearFocus();
            captchaView.submitAnswer();
        }
        // Next and Done are consumed even for an empty answer, so nothing is submitted and the
        // default action does not run.
        return true;
    }
}
