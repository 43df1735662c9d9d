package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.assistant.DeleteAssistantJob
import app.assistant.ShareAssistantJob
import app.consent.ConsentJob
import app.content.StudyQuiz
import app.media2.RpcClient
import app.plans.LeaveTeamCoroutine
import app.support.ConversationResumer
import app.touch.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ChatState
import org.json.JSONObject

/**
 * A no-argument handler that runs one of several small actions, chosen by [mode].
 * Most of them update a state and launch a request in a coroutine scope.
 */
class DeferredAction private constructor(
    private val mode: Int,
    private val scope: Any?,
    private val payload: Any?,
    private val state: MutableState<Any?>,
    private val client: Any?,
    private val extra: Any?
) : () -> Unit {

    /** Marks the id as handled, sets the flag and launches AdHideRequest. */
    constructor(id: String?, scope: CoroutineScope, flagState: MutableState<Any?>, api: RpcClient, argument: String) :
        this(0, scope, id, flagState, api, argument)

    /** Clears the flag and launches DeleteAssistantJob. */
    constructor(scope: CoroutineScope, visibleState: MutableState<Any?>, onDone: () -> Unit, api: RpcClient, item: JSONObject) :
        this(1, scope, onDone, visibleState, api, item)

    /** Launches ShareAssistantJob. */
    constructor(scope: CoroutineScope, api: RpcClient, item: JSONObject, store: SessionStore, state: MutableState<Any?>) :
        this(2, scope, item, state, api, store)

    /** Launches ConsentJob. */
    constructor(scope: CoroutineScope, api: RpcClient, item: JSONObject, contentState: MutableState<Any?>, reasonState: MutableState<Any?>) :
        this(3, scope, item, contentState, api, reasonState)

    /** Sets the loading flag and launches LeaveTeamCoroutine. */
    constructor(scope: CoroutineScope, loadingState: MutableState<Any?>, api: RpcClient, messageState: MutableState<Any?>, refreshState: MutableState<Any?>) :
        this(4, scope, messageState, loadingState, api, refreshState)

    /** Launches ConversationResumer. */
    constructor(scope: CoroutineScope, api: RpcClient, conversationId: String, resultState: MutableState<Any?>, loadingState: MutableState<Any?>) :
        this(5, loadingState, conversationId, resultState, api, scope)

    /**
     * Mode 6 stores [value] as the new selection, mode 7 stores a copy of the quiz questions;
     * both reset the index, clear [selection] and empty [list].
     */
    constructor(value: Any?, list: SnapshotStateList<*>, target: MutableState<Any?>, index: MutableIntState, selection: MutableState<Any?>, mode: Int) :
        this(mode, index, value, target, selection, list)

    /**
     * Each mode reads its fields as the types its constructor put there; the fields hold different
     * things per mode, so a new constructor must keep this mapping.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                // Throws if the id given to the mode 0 constructor was null, before the flag is
                // set or the request is launched.
                HandledIds.ids.add((payload as String?)!!)
                // The flag is set before the request starts, so the UI changes at once instead of
                // waiting for AdHideRequest.
                state.value = true
                (scope as CoroutineScope).launch { AdHideRequest(client as RpcClient, extra as String) }
            }
            // Here payload is the completion callback and extra the item to delete.
            1 -> { state.value = false; (scope as CoroutineScope).launch { DeleteAssistantJob(payload as () -> Unit, client as RpcClient, extra as JSONObject) } }
            2 -> (scope as CoroutineScope).launch { ShareAssistantJob(client as RpcClient, payload as JSONObject, extra as SessionStore, state) }
            3 -> (scope as CoroutineScope).launch { ConsentJob(state, extra as MutableState<Any?>, payload as JSONObject, client as RpcClient) }
            // Loading is set before launch; LeaveTeamCoroutine receives the same state.
            4 -> { state.value = true; (scope as CoroutineScope).launch { LeaveTeamCoroutine(payload as MutableState<Any?>, extra as MutableState<Any?>, state, client as RpcClient) } }
            // In mode 5 the scope is stored in extra and the loading state in scope, the reverse
            // of the other modes.
            5 -> (extra as CoroutineScope).launch { ConversationResumer(client as RpcClient, payload as String, state, scope as MutableState<Any?>) }
            // Index, selection and list are reset together so no stale selection refers to the old
            // list.
            6 -> { state.value = payload as ChatState; (scope as MutableIntState).intValue = 0; (client as MutableState<Any?>).value = null; (extra as SnapshotStateList<*>).clear() }
            else -> {
                // Questions are copied into a new list, so later changes to the quiz array are not
                // seen here.
                state.value = (payload as StudyQuiz).questions.toList()
                (scope as MutableIntState).intValue = 0; (client as MutableState<Any?>).value = null
                (extra as SnapshotStateList<*>).clear()
            }
        }
    }
}
