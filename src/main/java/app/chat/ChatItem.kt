package app.chat

import org.json.JSONObject

/** One row of the chat list: a message or a media generation, under a key unique across both. */
data class ChatItem(val key: String, val payload: JSONObject, val isGeneration: Boolean)
