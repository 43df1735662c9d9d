/*
 * One function object serves four UI actions, and the secondary constructor used sets `kind` to
 * pick which one runs: removing an attachment (0), loading picked files (1), uploading a picked
 * image (2) or toggling a favorite (3). Each constructor puts its typed arguments into the untyped
 * fields `owner`, `payload`, `target` and `holder`, and the matching branch of `invoke` casts them
 * back, so a field's meaning depends on `kind`. Every branch returns Unit and hands its work to a
 * coroutine block or to `AssistantUtils.launchRecording`, passing along the shared MutableStates
 * through which results reach the UI.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.media2.RpcClient as ChatRepository
import app.media.ErrorAwareAction
import app.media.GalleryWork as ModelItem
import app.media.ToggleFavoriteAction
import app.account.AvatarUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The primary constructor is private because each branch of `invoke` expects a fixed layout of
 * field types for its `kind`, and only the typed constructors below guarantee that match.
 */
@Suppress("LongParameterList", "UNCHECKED_CAST")
class AttachmentHandler private constructor(
    val kind: Int,
    val owner: Any,
    val firstState: MutableState<Any?>,
    val payload: Any,
    val secondState: MutableState<Any?>,
    val target: Any,
    val holder: Any,
) : (Any?) -> Any? {

    /**
     * Kind 0: the session goes into `owner`, the scope into `target` and the repository into
     * `payload`, and `holder` is later given to `launchRecording`.
     */
    constructor(
        session: ChatSession,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        holder: MutableState<Any?>,
        target: CoroutineScope,
        payload: ChatRepository,
    ) : this(0, session, firstState, payload, secondState, target, holder)

    /**
     * Kind 3: the scope goes into `owner`, `holder` is the busy flag checked before a toggle, and
     * `target` is the state handed to ErrorAwareAction.
     */
    constructor(
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        holder: MutableState<Any?>,
        target: MutableState<Any?>,
        owner: CoroutineScope,
        payload: ChatRepository,
    ) : this(3, owner, firstState, payload, secondState, target, holder)

    /**
     * Kind 1: the Context goes into `owner`, and `payload` is a MutableState here rather than a
     * repository.
     */
    constructor(
        target: CoroutineScope,
        owner: Context,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        holder: MutableState<Any?>,
        payload: MutableState<Any?>,
    ) : this(1, owner, firstState, payload, secondState, target, holder)

    /**
     * Kind 2: `holder` carries the Context and `target` a function, and both are passed on to
     * AvatarUploader.
     */
    constructor(
        owner: CoroutineScope,
        payload: ChatRepository,
        holder: Context,
        target: () -> Any?,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
    ) : this(2, owner, firstState, payload, secondState, target, holder)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // 0: remove an attachment (deleteItem) unless the session is busy or an upload is running
            0 -> {
                val result = p1 as JSONObject
                val conv = owner as ChatSession
                // `firstState` must hold a non-null Boolean. If it is true, or the session reports
                // busy, the branch returns without building or launching anything.
                if (conv.isBusy()
                    || firstState.value as Boolean
                ) {
                    return Unit
                }
                val loader = ModelLoadCoroutine(
                    firstState,
                    secondState,
                    null,
                    result,
                    payload as ChatRepository,
                )

                AssistantUtils.launchRecording(
                    target as CoroutineScope,
                    conv,
                    holder as MutableState<Any?>,
                    loader,
                )
                return Unit
            }

            // 1: load the picked files
            1 -> {
                val uriList = p1 as List<*>
                // An empty selection returns early, so no AttachmentLoader coroutine is started.
                if (uriList.isEmpty()) {
                    return Unit
                }
                val n2 = AttachmentLoader(
                    uriList,
                    owner as Context,
                    firstState,
                    secondState,
                    holder as MutableState<Any?>,
                    payload as MutableState<Any?>,
                    null,
                )
                (target as CoroutineScope)
                    .launch(block = n2)
                return Unit
            }

            // 2: upload the picked image
            2 -> {
                // A null Uri returns early, so the upload is started only for an actual image.
                val ul = p1 as Uri?
                if (ul == null) return Unit

                val s = payload as ChatRepository
                val o = AvatarUploader(
                    s,
                    holder as Context,
                    ul,
                    target as () -> Any?,
                    firstState,
                    secondState,
                    null,
                )

                (owner as CoroutineScope)
                    .launch(block = o)
                return Unit
            }

            // 3: toggle favorite unless a toggle is already running
            else -> {
                // `p1` must be a ModelItem, and only its `json` is passed to the toggle action.
                val argument = (p1 as ModelItem).json
                val busy = holder as MutableState<Any?>
                // The flag is set to true before launching, so a second call while it is still
                // true does nothing. This branch never clears the flag itself; it passes the flag
                // to ErrorAwareAction.
                if (!(busy.value as Boolean)) {
                    busy.value = true
                    val p = ToggleFavoriteAction(
                        firstState,
                        secondState,
                        null,
                        argument,
                        payload as ChatRepository,
                    )

                    val b0 = target as MutableState<Any?>

                    (owner as CoroutineScope).launch(
                        block = ErrorAwareAction(
                            p,
                            b0,
                            busy,
                            null,
                        ),
                    )
                }
                return Unit
            }
        }
    }
}
