/*
 * Bridges MediaPlayer completion to a suspended coroutine by resuming its continuation with Unit
 * when playback ends.
 */
package app.chat;

import android.media.MediaPlayer;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CancellableContinuation continuation;

    public PlaybackCompletionListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        CancellableContinuation continuation = this.continuation;
        // Skips the resume when the waiting coroutine was already cancelled or resumed, since
        // resuming a continuation twice throws.
        if (continuation.isActive()) {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
