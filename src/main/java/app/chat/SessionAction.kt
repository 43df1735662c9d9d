/*
 * Packs several unrelated UI actions into one no-argument callback. Each constructor stores its
 * arguments in generic slots and tags them with a mode, and invoke casts the slots back according
 * to that mode. Modes 0, 1 and 3 launch a block on the captured coroutine scope, and mode 2 opens
 * an item through ItemActions right away. Mode 4 and any higher mode reset a selection: both
 * counters go to zero, the list is emptied and the secondary flag goes false.
 */
package app.chat

import actions.ItemActions
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.support.TicketThread
import app.support.conversationStarter
import items.ItemHandler
import items.ItemStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.SelectionRecord
import org.json.JSONObject
import app.media2.RpcClient
import app.plans.InviteTeamMember
import app.chat.ChatConversation as ChatSession
import util.StateFlags

// One action class shared by several call sites; [mode] selects which captured values are used.
class SessionAction private constructor(
    private val mode: Int,
    private val payload: Any?,
    private val extra: Any?,
    private val receiver: Any?,
    private val primaryState: MutableState<Any?>,
    private val auxiliary: Any?,
    private val secondaryState: MutableState<Any?>
) : () -> Unit {

    /**
     * Mode 2: item goes in payload, store in extra, scope in receiver and handler in auxiliary.
     */
    constructor(
        handler: ItemHandler,
        store: ItemStore,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        item: JSONObject,
        scope: CoroutineScope
    ) : this(2, item, store, scope, primaryState, handler, secondaryState)

    /**
     * Mode 1: client goes in payload, the extra state in extra, scope in receiver, and auxiliary
     * holds an Int state.
     */
    constructor(
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        auxiliary: MutableState<Any?>,
        extra: MutableState<Any?>,
        scope: CoroutineScope,
        client: RpcClient
    ) : this(1, client, extra, scope, primaryState, auxiliary, secondaryState)

    /**
     * The mode is the caller's choice. With 4, value is stored directly into primaryState; with a
     * mode outside 0 to 4, value is read as a SelectionRecord.
     */
    constructor(
        value: Any?,
        list: SnapshotStateList<*>,
        primaryState: MutableState<Any?>,
        firstCounter: MutableIntState,
        secondCounter: MutableIntState,
        secondaryState: MutableState<Any?>,
        mode: Int
    ) : this(mode, list, firstCounter, value, primaryState, secondCounter, secondaryState)

    /**
     * Mode 3: message goes in extra and is passed to conversationStarter as the first text.
     */
    constructor(
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        client: RpcClient,
        message: String,
        secondaryState: MutableState<Any?>,
        auxiliary: MutableState<Any?>
    ) : this(3, client, message, scope, primaryState, auxiliary, secondaryState)

    /**
     * Mode 0: the list state goes in payload and the session in extra, both feeding ScrollToItem.
     */
    constructor(
        scope: CoroutineScope,
        state: LazyListState,
        session: ChatSession,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        auxiliary: MutableState<Any?>
    ) : this(0, state, session, scope, primaryState, auxiliary, secondaryState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                (receiver as CoroutineScope).launch(
                    block = ScrollToItem(
                        payload as LazyListState,
                        extra as ChatSession,
                        primaryState,
                        secondaryState,
                        auxiliary as MutableState<Any?>
                    )
                )
            }
            1 -> {
                // The flag becomes true synchronously, before the launched block runs, and the
                // same state is also passed into InviteTeamMember.
                StateFlags.set(primaryState, true)
                (receiver as CoroutineScope).launch(
                    block = InviteTeamMember(
                        payload as RpcClient,
                        secondaryState as MutableState<String>,
                        auxiliary as MutableState<Int>,
                        extra as MutableState<String>,
                        primaryState as MutableState<Boolean>
                    )
                )
            }
            2 -> {
                val item = payload as JSONObject
                // optString gives "" when the item has no id, so openItem still receives a string.
                val id = item.optString("id")
                ItemActions.openItem(
                    extra as ItemStore,
                    receiver as CoroutineScope,
                    primaryState,
                    auxiliary as ItemHandler,
                    secondaryState,
                    item,
                    id,
                    0,
                    ""
                )
            }
            3 -> {
                // Cleared before launching, so the change shows even if the conversation start is
                // slow or fails.
                primaryState.value = false
                (receiver as CoroutineScope).launch(
                    block = {
                        conversationStarter(
                            payload as RpcClient,
                            extra as String,
                            secondaryState as MutableState<TicketThread?>,
                            auxiliary as MutableState<String?>
                        )
                    }
                )
            }
            4 -> {
                primaryState.value = receiver
                (extra as MutableIntState).intValue = 0
                (auxiliary as MutableIntState).intValue = 0
                (payload as SnapshotStateList<*>).clear()
                // The flag is cleared only after the counters are zeroed and the list is emptied.
                secondaryState.value = false
            }
            else -> {
                // Copies the record's values into a new mutable set, so later edits leave the
                // record untouched; duplicate values collapse to one entry.
                primaryState.value = (receiver as SelectionRecord).values.toList().toMutableSet()
                (extra as MutableIntState).intValue = 0
                (auxiliary as MutableIntState).intValue = 0
                (payload as SnapshotStateList<*>).clear()
                secondaryState.value = false
            }
        }
        return Unit
    }
}
