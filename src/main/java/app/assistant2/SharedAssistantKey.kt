/*
 * Navigation destination for a shared assistant, routed by the token after the pipe.
 */
package app.assistant2

data class SharedAssistantKey(
    val token: String
) : Destination {
    override fun getRouteName(): String = "shared-assistant|$token"

    override fun toString(): String = "SharedAssistant(token=$token)"
}
