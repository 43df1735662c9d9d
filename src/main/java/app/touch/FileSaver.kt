package app.touch

/** What MessageQueue hands each reply's bytes to, in queue order (SpeechPlayer.playAudio: save and play). */
typealias FileSaver = suspend (ByteArray) -> Unit
