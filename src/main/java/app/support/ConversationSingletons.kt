package app.support

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.support.ui.SupportScreens

/** Fixed rows of the ticket conversation list (ConversationContent). */
object ConversationSingletons {
    /** The "AI is writing" row, as wide as the message rows (at most 672dp). */
    val typingItem: @Composable LazyItemScope.() -> Unit = {
        SupportScreens.TypingIndicator(Modifier.widthIn(max = 672.dp).fillMaxWidth())
    }
}
