/*
 * Resumes a waiting coroutine with an IOException when MediaPlayer reports an error, putting both
 * error codes in the message. For what 1 and extra 5, the message reads clip not played (1, 5).
 */
package app.chat;

import android.media.MediaPlayer;

import java.io.IOException;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final CancellableContinuation continuation;

    public PlaybackErrorListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        CancellableContinuation continuation = this.continuation;
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(new IOException("clip not played (" + what + ", " + extra + ")")));
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
