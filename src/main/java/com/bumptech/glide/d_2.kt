package com.bumptech.glide

import androidx.compose.runtime.Composer
import app.assistant.ChatCard
import app.ui.helpers.composeIn
import org.json.JSONObject

/** The R8-merged holder of app composables named com.bumptech.glide.d_2, in the compiled form the code calls (members called so far). */
object d_2 {
    /** ChatCard(chat, onOpen, onDelete, onClose). */
    @JvmStatic
    fun p(chat: JSONObject?, onOpen: () -> Any?, onDelete: () -> Any?, onClose: () -> Any?, composer: Composer, changed: Int) =
        composeIn(composer) { ChatCard(chat, onOpen, onDelete, onClose) }
}
