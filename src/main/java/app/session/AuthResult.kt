package app.session

// What DeepLinkParser makes of a link: Login, SharedConversation or SharedAssistant.
sealed interface AuthResult
