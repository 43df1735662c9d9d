package app.model

/** What a model makes besides text: a studio prompt goes to the video studio for VIDEO, else to the image studio (UiCallbacks kind 2). */
enum class ModelCapability { IMAGE, VIDEO }
