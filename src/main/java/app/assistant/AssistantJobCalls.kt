package app.assistant

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import app.media2.RpcClient
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

// The assistant jobs in the argument order DeferredAction launches them in (modes 1 and 2).

/** Deletes [assistant] (DeleteAssistantJob), then [onDone]. */
suspend fun DeleteAssistantJob(onDone: () -> Unit, client: RpcClient, assistant: JSONObject) =
    coroutineScope { DeleteAssistantJob(assistant, client, onDone).invoke(this) }

/** Shares [assistant] (ShareAssistantJob): its link on [clipboard], the notice in [shareState]. */
@Suppress("UNCHECKED_CAST")
suspend fun ShareAssistantJob(client: RpcClient, assistant: JSONObject, clipboard: ClipboardManager, shareState: MutableState<Any?>) =
    coroutineScope { ShareAssistantJob(assistant, client, shareState as MutableState<String?>, clipboard).invoke(this) }
