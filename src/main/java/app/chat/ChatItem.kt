package app.chat

/** One row of the chat list (a message or a media generation) is the first commit's KeyedPayload. */
typealias ChatItem = KeyedPayload
