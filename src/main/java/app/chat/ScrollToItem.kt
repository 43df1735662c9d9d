/*
 * A suspend block for a coroutine scope whose only work is asking the conversation for its older
 * messages.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the conversation's older page once the list shows its "older" row (ToggleHandler launches
 * it when that flag turns true; SessionAction mode 0). The keyed list keeps the rows in view where
 * they were. The three states its callers pass are kept as given: no caller shows which of them it
 * should update. [completion] is the unused completion of its compiled form.
 */
class ScrollToItem(
    private val listState: LazyListState,
    private val conversation: ChatConversation,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The load runs in the caller's coroutine and is awaited here. An exception from it
        // propagates to whoever launched this block, and the block ends only once the load
        // returns.
        conversation.loadMoreMessages()
    }
}
