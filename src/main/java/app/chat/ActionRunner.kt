/*
 * Bundles five different UI actions into one no-argument callable. Each secondary constructor
 * writes its arguments into the same eight untyped slots and tags them with a kind from 0 to 4.
 * invoke switches on that kind and casts the slots back to the types that constructor put there.
 * Kinds 0, 1, 2 and 4 start coroutine work that is handed an RpcClient, and kind 3 passes its
 * values to MyProfileSection.startCheckout. Kinds 1, 2 and 4 set a busy flag to true before
 * launching, but only kinds 2 and 4 first check whether it is already true.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.assistant.CreateProjectAction
import app.assistant2.MoveConversationToProject
import app.billing.CheckoutController
import app.billing.SearchState
import app.coroutines.CoroutineHelpers
import app.media.ErrorAwareAction
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope as Navigator
import app.profile.MyProfileSection
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import androidx.compose.runtime.MutableIntState

/**
 * A slot means something different for each kind. The constructor delegations below are the only
 * record of which argument goes into which slot. If you reorder a delegation, you must change the
 * matching invoke branch too, or its casts will fail at call time with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class ActionRunner private constructor(
    private val kind: Int,
    private val state: MutableState<*>,
    private val otherState: MutableState<*>,
    private val first: Any?,
    private val service: Any?,
    private val second: Any?,
    private val subject: Any?,
    private val owner: Any?
) : Function0<Any?> {
    /**
     * Kind 0 stores listState in state and thirdState in first. It stores recordingState in
     * second, chatSession in subject and scope in owner.
     */
    constructor(
        chatSession: ChatSession,
        listState: MutableState<*>,
        otherState: MutableState<*>,
        thirdState: MutableState<*>,
        recordingState: MutableState<*>,
        scope: CoroutineScope,
        rpcClient: RpcClient
    ) : this(0, listState, otherState, thirdState, rpcClient, recordingState, chatSession, scope)

    /**
     * Kind 1 stores nameState in state and errorState in otherState. It stores busyState in first,
     * resultState in second, navigator in subject and counterState in owner.
     */
    constructor(
        navigator: Navigator,
        nameState: MutableState<*>,
        errorState: MutableState<*>,
        busyState: MutableState<*>,
        rpcClient: RpcClient,
        counterState: MutableIntState,
        resultState: MutableState<*>
    ) : this(1, nameState, errorState, busyState, rpcClient, resultState, navigator, counterState)

    /**
     * Kind 2 stores selectedState in state and busyState in first. It stores errorState in second,
     * the item JSON in subject and navigator in owner.
     */
    constructor(
        item: JSONObject,
        selectedState: MutableState<*>,
        rpcClient: RpcClient,
        otherState: MutableState<*>,
        navigator: Navigator,
        busyState: MutableState<*>,
        errorState: MutableState<*>
    ) : this(2, selectedState, otherState, busyState, rpcClient, errorState, item, navigator)

    /**
     * Kind 3 puts plan in first and searchState in service. It puts the product in second,
     * checkoutController in subject and coroutineScope in owner. plan may be null here, but invoke
     * asserts that it is not.
     */
    constructor(
        plan: JSONObject?,
        product: JSONObject,
        searchState: SearchState,
        coroutineScope: CoroutineScope,
        mutableState: MutableState<*>,
        checkoutController: CheckoutController,
        mutableState2: MutableState<*>
    ) : this(3, mutableState, mutableState2, plan, searchState, product, checkoutController, coroutineScope)

    /**
     * Kind 4 stores busyState in state and resultState in otherState. It stores navigator in
     * first, projectId in second, the conversation in subject and onDone in owner.
     */
    constructor(
        navigator: Navigator,
        busyState: MutableState<*>,
        rpcClient: RpcClient,
        projectId: String,
        conversation: JSONObject,
        onDone: () -> Unit,
        resultState: MutableState<*>
    ) : this(4, busyState, resultState, navigator, rpcClient, projectId, conversation, onDone)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // state must hold a List, and F0 must return a JSONObject from it. If that object
                // has no "id", optString gives an empty string, and the fetch still runs with that
                // id.
                val id = (T3.l_2.F0(state.value as List<*>) as JSONObject).optString("id")
                val rpcClient = service as RpcClient
                val chatSession = subject as ChatSession
                val fetchArtifact = FetchArtifactContinuation(rpcClient, id, 0, chatSession, otherState, first as MutableState<*>, null)
                AssistantUtils.launchRecording(owner as CoroutineScope, chatSession, second as MutableState<*>, fetchArtifact)
                return Unit
            }
            1 -> {
                val name = o4.k_2.f1(state.value as String).toString()
                // The accepted length is 1 to 100 characters inclusive. For example, a
                // 101-character name only raises the error flag: the busy flag is left untouched
                // and no coroutine is launched.
                if (name.length == 0 || name.length > 100) {
                    (otherState as MutableState<Boolean>).value = true
                } else {
                    val busyState = first as MutableState<Boolean>
                    busyState.value = true
                    // The name state itself, the counter, the result state and the busy state are
                    // all passed in, so CreateProjectAction can update them after the call. Unlike
                    // kinds 2 and 4, this branch does not check busyState first, so a repeated tap
                    // launches a second job.
                    val createProject = CreateProjectAction(service as RpcClient, name, state, owner as MutableIntState, second as MutableState<*>, busyState, null)
                    CoroutineHelpers.launch(subject as Navigator, null, null, createProject, 3)
                }
                return Unit
            }
            2 -> {
                val id = (subject as JSONObject).optString("id")
                (state as MutableState<Any?>).value = null
                val continuation = ConversationActionContinuation(service as RpcClient, id, otherState, null, 1)
                val navigator = owner as Navigator
                val busyState = first as MutableState<Boolean>
                if (!busyState.value) {
                    busyState.value = true
                    // The continuation runs inside ErrorAwareAction, which also receives the error
                    // state and the busy flag.
                    CoroutineHelpers.launch(navigator, null, null, ErrorAwareAction({ continuation(navigator) }, second as MutableState<String?>, busyState, null), 3)
                }
                return Unit
            }
            3 -> {
                // This throws NullPointerException when the kind-3 constructor was given a null
                // plan.
                val plan = (first as JSONObject?)!!
                // The product's id goes to startCheckout together with the plan object. If the
                // product has no id, optString supplies an empty string.
                val id = (second as JSONObject).optString("id")
                MyProfileSection.startCheckout(service as SearchState, owner as CoroutineScope, state, subject as CheckoutController, otherState, plan, id, 0, "")
                return Unit
            }
            else -> {
                val busyState = state as MutableState<Boolean>
                // While the flag is true, further calls are ignored. MoveConversationToProject
                // receives the flag and the onDone callback.
                if (!busyState.value) {
                    busyState.value = true
                    val move = MoveConversationToProject(otherState, busyState, null, owner as () -> Unit, second as String, subject as JSONObject, service as RpcClient)
                    CoroutineHelpers.launch(first as Navigator, null, null, move, 3)
                }
                return Unit
            }
        }
    }
}

/** A plan card's purchase (PlanCardContent): ActionRunner kind 3 under the name the card builds it by. */
typealias DocumentItemContent = ActionRunner
