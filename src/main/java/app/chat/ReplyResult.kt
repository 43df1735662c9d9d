package app.chat

/** What a request for a reply gave: its text (TextResult) or why it failed (FailedResult). */
sealed interface ReplyResult : VoiceCaptureResult
