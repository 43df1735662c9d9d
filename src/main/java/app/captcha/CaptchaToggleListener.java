/*
 * Each click calls showSound(kind == 0). Any kind other than 0 therefore acts as kind 1 and shows
 * the image view.
 */
package app.captcha;

import android.view.View;

/**
 * kind 0 (on the image view) switches the layout to the sound view, kind 1 (on the sound view) back to
 * the image view.
 */
public final class CaptchaToggleListener implements View.OnClickListener {
    public final CaptchaLayout layout;
    public final int kind;

    public CaptchaToggleListener(CaptchaLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        layout.showSound(kind == 0);
    }
}
