/*
 * Defines four singleton events; the sealed parent lets a when over them be exhaustive without an
 * else.
 */
package app.events

/** An event a chat screen hands on (ChatCallback kind 6): each of its three kinds to its own handler, Idle to none. */
sealed class ChatEvent {
    object Primary : ChatEvent()
    object Secondary : ChatEvent()
    object Tertiary : ChatEvent()
    object Idle : ChatEvent()
}
