/*
 * Shared prepared-listener that starts a MediaPlayer as soon as preparation finishes.
 */
package app.chat;

import android.media.MediaPlayer;

public final class MediaStartListener implements MediaPlayer.OnPreparedListener {
    public static final MediaStartListener INSTANCE = new MediaStartListener();

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
