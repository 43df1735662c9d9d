package app.chat;

/**
 * Turns a stream of amplitude samples into speech start and end events. It returns "speech",
 * "end", or null when nothing changes.
 */
public final class SpeechDetector {

    public boolean speaking;

    public Float threshold;

    /**
     * A value of -1 means no pending start; the same holds for silenceStartMs.
     */
    public long speechStartMs = -1;

    public long silenceStartMs = -1;

    public final String detect(float amplitude, long time) {
        Float f = this.threshold;
        // Noise floor drops quickly toward quieter input and rises slowly toward louder input.
        this.threshold = Float.valueOf(f == null ? amplitude : amplitude < f.floatValue() ? (f.floatValue() + amplitude) / 2.0f : f.floatValue() + ((amplitude - f.floatValue()) * ((float) 0.002d)));
        // The trigger level is three times the noise floor, kept between 0.06 and 0.5. For
        // example, a floor of 0.05 gives 0.15.
        if (amplitude >= Math.max(0.06f, com.bumptech.glide.c_2.C(this.threshold.floatValue() * 3.0f, 0.06f, 0.5f))) {
            this.silenceStartMs = -1;
            if (this.speaking) {
                return null;
            }
            if (this.speechStartMs < 0) {
                this.speechStartMs = time;
            }
            // Speech must last 150 ms before it is reported, which filters out short clicks.
            if (time - this.speechStartMs < 150) {
                return null;
            }
            this.speaking = true;
            this.speechStartMs = -1;
            return "speech";
        }
        this.speechStartMs = -1;
        if (!this.speaking) {
            return null;
        }
        if (this.silenceStartMs < 0) {
            this.silenceStartMs = time;
        }
        // Speech ends only after 1100 ms of continuous silence.
        if (time - this.silenceStartMs < 1100) {
            return null;
        }
        this.speaking = false;
        this.silenceStartMs = -1;
        return "end";
    }

    /**
     * True once speech has been reported and its end not yet, so a take cut off at the time limit
     * still holds speech worth sending.
     */
    public final boolean getHeardSpeech() {
        return this.speaking;
    }
}
