/*
 * Marker types for voice capture outcomes; the two objects carry no data, so callers tell them
 * apart only by type.
 */
package app.chat

/**
 * What one capture of the voice conversation gave (VoiceInputFlow): a transcript (TextResult), a recording
 * (Clip), a failure (FailedResult), nothing heard (EmptyResult), or a capture stopped by the pause (CaptureCancelled).
 */
sealed interface VoiceCaptureResult

/** The recogniser heard nothing (no speech, no match, or only whitespace). */
object EmptyResult : VoiceCaptureResult {
    /**
     * The same singleton, exposed under a field name that Java code can read.
     */
    @JvmField val instance = this
}

/** The capture was stopped by the microphone's pause. */
object CaptureCancelled : VoiceCaptureResult
