/*
 * Click callbacks for the documents, API-key, gallery and move-to-project cards. Each one keeps
 * the states and client it needs from construction. When invoked, it either changes a state
 * directly or launches a coroutine in the caller's scope that calls the service and reports back
 * through those states. In LoadOlderWorksAction and MoveToProjectAction an exception never leaves
 * the coroutine: its message, or a Persian fallback when the message is null, goes into the error
 * state.
 */
package app.actions

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.consent.RevokeApiKeyCoroutine
import app.media.listGallery
import app.media2.RpcClient
import app.works.WorksQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** DocumentSectionsContent kind 0's error dismiss (kind 10): the card's [counter] is bumped, so it loads again. */
class IndexedAction(private val kind: Int, private val counter: MutableIntState) : () -> Unit {
    override fun invoke() {
        // intValue++ reads and then writes, so two taps in one frame raise the counter by 2.
        counter.intValue++
    }
}

/** The documents card's «افزودن سند» (kind 3): the system's document picker, for any type. */
class LaunchAction(private val launcher: ActivityResultLauncher<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (launcher as ActivityResultLauncher<Array<String>>).launch(arrayOf("*/*"))
}

/** The API keys card's «لغو»: RevokeApiKey for [key] in [scope]; [counter] rises on success, [error] holds a failure. */
class RevokeKeyAction(
    private val scope: CoroutineScope,
    private val client: RpcClient,
    private val key: JSONObject,
    private val counter: MutableState<*>,
    private val error: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The coroutine reports through counter and error, so invoke returns before the revoke has
        // finished.
        scope.launch { RevokeApiKeyCoroutine(counter as MutableState<Any?>, error as MutableState<Any?>, key, client).invoke() }
    }
}

/**
 * The gallery's «آثار قدیمی‌تر» (DocumentSectionsContent kind 2): the page after [token] under [query]
 * (listGallery) is appended to [works], [next] takes the next token, [error] a failure's message; [busy]
 * is raised for the call. [loaded] is passed on by the card and not read here.
 */
class LoadOlderWorksAction(
    private val query: WorksQuery,
    private val error: MutableState<*>,
    private val works: MutableState<*>,
    private val next: MutableState<*>,
    private val busy: MutableState<*>,
    private val loaded: MutableState<*>,
    private val token: String,
    private val scope: CoroutineScope,
    private val client: RpcClient,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (busy as MutableState<Any?>).value = true
        scope.launch {
            try {
                // listGallery itself writes the page into works and the new token into next. The
                // filter, favourites and query text of query are passed along unchanged.
                listGallery(client, query.filter, query.favourites, query.query, works as MutableState<List<JSONObject>>, next as MutableState<String>, token)
            } catch (e: Exception) {
                (error as MutableState<Any?>).value = e.message ?: "بارگذاری انجام نشد."
            } finally {
                (busy as MutableState<Any?>).value = false
            }
        }
    }
}

/**
 * The move dialog's project row (DocumentSectionsContent's last kind): conversation [sourceId] goes to
 * [project] (WorkspaceService/MoveConversation), then [onClose]; a failure's message goes to [error].
 * [projects] is the dialog's list, passed on and not read here.
 */
class MoveToProjectAction(
    private val scope: CoroutineScope,
    private val projects: MutableState<*>,
    private val client: RpcClient,
    private val sourceId: String,
    private val project: JSONObject?,
    private val onClose: () -> Unit,
    private val error: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        scope.launch {
            try {
                // A null project sends projectId as an empty string. Any retries inside
                // callWithRetry all happen within this one try.
                client.callWithRetry(
                    "/lima.chat.v1.WorkspaceService/MoveConversation",
                    JSONObject().put("conversationId", sourceId).put("projectId", project?.optString("id").orEmpty()),
                )
                // Reached only when the call returns without throwing, so a failed move never
                // calls onClose.
                onClose()
            } catch (e: Exception) {
                (error as MutableState<Any?>).value = e.message ?: "جابه‌جایی انجام نشد."
            }
        }
    }
}
