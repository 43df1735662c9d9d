/*
 * Renders one row of a lazy list of ticket messages, called by index as the item content lambda. A
 * row gets an edit callback only while editing is enabled and the message id equals ticketId; that
 * callback is cached in the composition so recompositions reuse the same instance unless a key
 * changes. Every row's busy flag is read from attachmentState.
 */
package app.support

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import app.media2.RpcClient
import app.chat.MemoryEditLambda
import app.support.ui.SupportScreens
import kotlinx.coroutines.CoroutineScope

class TicketMessageList(
    val items: List<TicketMessage>,
    val api: RpcClient,
    val enabled: Boolean,
    val ticketId: String?,
    val scope: CoroutineScope,
    val sender: String,
    val textState: MutableState<TicketThread?>,
    val attachmentState: MutableState<Boolean>,
    val sendingState: MutableState<String?>,
    val errorState: MutableState<String?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // index must lie within items; an index out of range throws.
        val message = items[index]
        val modifier = androidx.compose.foundation.layout.d_2.c(
            androidx.compose.foundation.layout.d_2.n(Modifier, 672),
            1.0F,
        )
        SupportScreens.ChatMessageItem(
            api,
            message,
            modifier = modifier,
            onEdit = if (!enabled || message.id != ticketId) {
                null
            } else {
                // Recreated only when the scope, client, sender or text state changes.
                composer.cache(
                    composer.changedInstance(scope) or composer.changedInstance(api) or
                        composer.changed(sender) or composer.changed(textState),
                ) {
                    // attachmentState, sendingState and errorState are not cache keys, so swapping
                    // those state objects alone does not rebuild the lambda.
                    MemoryEditLambda(
                        scope,
                        attachmentState,
                        sendingState,
                        api,
                        sender,
                        textState,
                        errorState,
                    )
                }
            },
            isGenerating = SupportScreens.isBusy(attachmentState),
            composer = composer,
        )
    }
}
