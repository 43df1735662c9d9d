/*
 * Draws a ticket's rating row as a function object in the compiled lazy-item form. It ignores its
 * scope, change mask and kind, and draws RatingSummary for the thread's ticket. A tap only sets
 * rateOpen to true, and whatever shares that state opens the dialog.
 */
package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.support.TicketThread
import app.support.ui.SupportScreens
import app.ui.helpers.composeIn

/**
 * A lazy-list row in the compiled form the ticket list builds: kind 9 (the only one called) is the
 * rating row of a resolved or closed ticket, whose tap opens the rating dialog through [rateOpen].
 */
class ChatContentLambda(
    private val conversation: TicketThread,
    private val kind: Int,
    private val rateOpen: MutableState<Boolean>,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * The row draws through the composer it is handed; the change mask is not consulted.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = composeIn(composer) {
        // Width is capped at 672 dp before it is filled, so the row spans a narrow screen but
        // stops at 672 dp on a wide one.
        SupportScreens.RatingSummary(conversation.ticket, Modifier.widthIn(max = 672.dp).fillMaxWidth()) { rateOpen.value = true }
    }
}
