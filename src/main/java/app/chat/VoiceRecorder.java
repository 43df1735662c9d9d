/*
 * Records audio into a temporary cache file and hands the finished file back. start begins
 * recording; stop ends it and returns the file with the elapsed milliseconds; release drops the
 * recorder and decides whether the file is deleted. recorder and outputFile are the shared state:
 * both are set only after start succeeds.
 */
package app.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;

import app.touch.RecorderFactory;

import java.io.File;
import java.io.IOException;

public final class VoiceRecorder {
    public final Context context;
    public File outputFile;
    public MediaRecorder recorder;
    public long startTime;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public final int getAmplitude() {
        int amplitude;
        Object obj = 0;
        try {
            // With no recorder the result is 0. MediaRecorder.getMaxAmplitude reports the peak
            // since its previous call, so each call covers the time since the last one.
            MediaRecorder mediaRecorder = this.recorder;
            if (mediaRecorder != null) {
                obj = mediaRecorder.getMaxAmplitude();
            }
        } catch (Throwable th) {
            obj = com.bumptech.glide.c_2.F(th);
        }
        // A failed read counts as silence
        if (obj instanceof kotlin.Result.Failure) {
            obj = 0;
        }

        amplitude = ((Number) obj).intValue();

        return amplitude;
    }

    public final void release(boolean keep) {
        boolean hadRecorder = this.recorder != null;

        if (hadRecorder) {
            MediaRecorder recorder = this.recorder;
            recorder.release();
        }

        this.recorder = null;
        // After a successful stop the recorder is already null. In that case release(true) keeps
        // the file on disk and only forgets it, while release(false) deletes it. With a live
        // recorder the file is always deleted.
        if (hadRecorder || !keep) {
            File file = this.outputFile;
            if (file != null) file.delete();
        }
        this.outputFile = null;
    }

    public final void start() throws IOException {
        Context ctx = this.context;
        File file = File.createTempFile("chat-voice-", ".m4a", ctx.getCacheDir());

        MediaRecorder recorder;
        if (Build.VERSION.SDK_INT >= 31) {
            recorder = RecorderFactory.create(ctx);
        } else {
            recorder = new MediaRecorder();
        }

        // Configuration must come before prepare, and prepare before start. The fields are
        // assigned only after start succeeds, so a failure leaves this object as it was.
        try {
            recorder.setAudioSource(1);
            recorder.setOutputFormat(2);
            recorder.setAudioEncoder(3);
            recorder.setAudioSamplingRate(24000);
            recorder.setAudioEncodingBitRate(64000);

            String path = file.getAbsolutePath();
            recorder.setOutputFile(path);

            recorder.prepare();
            recorder.start();

            this.outputFile = file;
            this.recorder = recorder;
            this.startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            recorder.release();
            file.delete();
            throw e;
        }
    }

    public final kotlin.Pair<File, Integer> stop() {
        Object recorderObj = this.recorder;
        if (recorderObj == null) throw new IllegalStateException("Required value was null.");

        Object fileObj = this.outputFile;
        if (fileObj == null) throw new IllegalStateException("Required value was null.");

        File file = (File) fileObj;
        MediaRecorder rec = (MediaRecorder) recorderObj;

        try {
            rec.stop();
        } catch (Exception e) {
            file.delete();
            this.outputFile = null;
            throw e;
        } finally {
            rec.release();
            this.recorder = null;
        }

        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        // Elapsed milliseconds are clamped to at least 1, so a stop at 0 ms reports 1 and one at
        // 2500 ms reports 2500. A value that wraps negative in the int cast also becomes 1.
        int durationInt = (int) elapsed;

        Integer durationObj;
        if (durationInt < 1) {
            durationObj = 1;
        } else {
            durationObj = durationInt;
        }

        return new kotlin.Pair(file, durationObj);
    }
}
