/*
 * Names the six phases a voice conversation can be in.
 */
package app.chat

/** Where the voice conversation stands; the orb, the status line and the buttons follow it. */
enum class VoiceState {
    Starting,
    Listening,
    Transcribing,
    Thinking,
    Speaking,
    Error,
}
