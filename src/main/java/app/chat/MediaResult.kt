package app.chat

/** A piece of media the composer captured, such as a recorded Clip. */
sealed interface MediaResult : VoiceCaptureResult
