/*
 * Resets a sound captcha when playback ends: it clears the playing flag, puts the play icon back
 * on the button and releases the player.
 */
package app.captcha.ui;

import android.media.MediaPlayer;

import co.galtetro.galtetro_native_sdk.R;
import co.galtetro.galtetro_native_sdk.captchas.SoundCaptchaView;

public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SoundCaptchaView captchaView;
    public final MediaPlayer player;

    public SoundCompletionListener(MediaPlayer mediaPlayer, SoundCaptchaView captchaView) {
        this.captchaView = captchaView;
        this.player = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SoundCaptchaView captchaView = this.captchaView;
        captchaView.isPlaying = false;
        captchaView.playButton.setImageResource(R.drawable.galtetro_ic_play);
        // The player stored at construction is released, not the callback argument. It cannot be
        // reused after release, so each playback needs a new player.
        this.player.release();
    }
}
