package app.auth

/** The check TextToSpeechController reads (and MessageQueue calls when a reply is done): a plain () -> Boolean. */
typealias IdleCallback = () -> Boolean
