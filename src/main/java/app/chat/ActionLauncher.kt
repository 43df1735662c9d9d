/*
 * Acts as a no-argument handler that, by kind, either raises a flag in the title state and
 * launches one of two update coroutines, or checks a label held in the title state and launches a
 * project update with it. Each coroutine receives the same state holders that the UI reads. The
 * title state holds a Boolean for kinds 0 and 1 but a String for any other kind.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.assistant.UpdateProjectAction
import app.assistant.UpdateProjectInstructions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.media2.RpcClient

class ActionLauncher(
    private val scope: CoroutineScope,
    private val titleState: MutableState<Any?>,
    private val repository: RpcClient,
    private val itemId: String,
    private val onDone: Function0<Unit>,
    private val loadingState: MutableState<Boolean?>,
    private val errorState: MutableState<String?>,
    private val kind: Int
) : Function0<Unit> {
    // kind picks which coroutine invoke() launches; this constructor uses 1
    constructor(
        scope: CoroutineScope,
        titleState: MutableState<Any?>,
        loadingState: MutableState<Boolean?>,
        repository: RpcClient,
        itemId: String,
        onDone: Function0<Unit>,
        errorState: MutableState<String?>
    ) : this(scope, titleState, repository, itemId, onDone, loadingState, errorState, 1)

    override fun invoke() {
        when (kind) {
            0 -> {
                // The flag is written before launch, so it is set before the coroutine begins.
                titleState.value = true
                scope.launch(
                    block = ConversationUpdateCoroutine(
                        repository,
                        itemId,
                        onDone,
                        loadingState,
                        errorState,
                        titleState
                    )
                )
            }
            1 -> {
                titleState.value = true
                // Unlike kind 0, kind 1 also resets the loading state to null before launching.
                loadingState.value = null
                scope.launch(
                    block = UpdateProjectInstructions(
                        repository,
                        itemId,
                        onDone,
                        errorState,
                        loadingState,
                        titleState
                    )
                )
            }
            else -> {
                // Here the title state must hold a String; any other value makes this cast throw.
                val label = titleState.value as String
                val cleanLabel = label.trim().toString()
                // Only labels of 1 to 100 characters after trimming are sent. For example, "
                // Draft  " becomes "Draft" (5 characters) and is launched, while a blank label
                // launches nothing and reports no error.
                if (cleanLabel.isNotEmpty() && cleanLabel.length <= 100) {
                    scope.launch(
                        block = UpdateProjectAction(repository, itemId, cleanLabel, onDone, loadingState, errorState)
                    )
                }
            }
        }
    }
}
