/*
 * Deep-link result carrying the token from an /a/<token> link.
 */
package app.session

data class SharedAssistant(val token: String) : AuthResult
