/*
 * A static factory around MediaRecorder's Context constructor, which Android added in API 31. The
 * private constructor keeps the class itself from being created.
 */
package app.touch;

import android.content.Context;
import android.media.MediaRecorder;

/** Builds the recorder with its context, as Android 12 (API 31) and later take it. */
public final class RecorderFactory {
    private RecorderFactory() {}

    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
