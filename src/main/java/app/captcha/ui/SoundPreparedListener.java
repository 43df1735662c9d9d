/*
 * Starts playback once the MediaPlayer has finished preparing, then marks the captcha as playing
 * and shows the stop icon on its play button.
 */
package app.captcha.ui;

import android.media.MediaPlayer;

import co.galtetro.galtetro_native_sdk.R;
import co.galtetro.galtetro_native_sdk.captchas.SoundCaptchaView;

public final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer player;
    public final SoundCaptchaView captchaView;

    public SoundPreparedListener(MediaPlayer mediaPlayer, SoundCaptchaView captchaView) {
        this.player = mediaPlayer;
        this.captchaView = captchaView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Starting before the flag is set matches the order of SoundCompletionListener, which
        // clears the flag and restores the play icon.
        this.player.start();
        SoundCaptchaView captchaView = this.captchaView;
        captchaView.isPlaying = true;
        captchaView.playButton.setImageResource(R.drawable.galtetro_ic_stop);
    }
}
