package com.bumptech.glide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.assistant.ChatCard
import app.ui.helpers.composeIn
import org.json.JSONObject

/**
 * The app's own helpers that R8 merged into the holder com.bumptech.glide.d_2 (not Glide code),
 * with the members called so far, in the compiled form the code calls.
 */
object d_2 {
    /** Navigates forward: [destination] goes on top of the back stack that [state] holds as a list. */
    @JvmStatic
    fun g(state: MutableState<*>, destination: Any?) {
        @Suppress("UNCHECKED_CAST")
        val stack = state as MutableState<Any?>
        stack.value = (stack.value as List<*>) + destination
    }

    /** ChatCard(chat, onOpen, onDelete, onClose). */
    @JvmStatic
    fun p(chat: JSONObject?, onOpen: () -> Any?, onDelete: () -> Any?, onClose: () -> Any?, composer: Composer, changed: Int) =
        composeIn(composer) { ChatCard(chat, onOpen, onDelete, onClose) }
}
