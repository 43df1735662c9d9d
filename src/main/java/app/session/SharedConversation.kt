/*
 * Deep-link result carrying the token from a /c/<token> link.
 */
package app.session

data class SharedConversation(val token: String) : AuthResult
