/*
 * Packs many small UI actions into one no-argument function object. The kind fixed at construction
 * picks a branch of invoke, and input and target are cast to whatever that branch needs. Most
 * branches do one side effect, such as copying text to the clipboard, writing a Compose state,
 * removing a list entry or launching a coroutine, and then return Unit. Kind 0 instead returns a
 * new MutableIntState and kind 1 returns a Boolean. A kind paired with arguments of the wrong
 * types fails with a ClassCastException only when invoked.
 */
package app.chat

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.assistant2.LoadPinnedJob as AccountLoad
import app.assistant2.AccountViewModel
import app.content.ContentEntry
import app.content.PickableModel
import app.media.ModelOption
import app.media.Reference
import app.media.Reference as ListEntry
import app.media2.RpcClient
import app.session.sessionJob as SessionJob
import app.support.Article
import app.support.AttachmentDraft as Attachment
import app.support.AttachmentUploader
import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.regex.Pattern
import x.o_2
import x.u_2
import x.g
import x.j
import x.h_2

class ActionRunner2(val input: Any?, val kind: Int, val target: Any?) : () -> Any {

    /**
     * Fixes the kind at 12, so invoking this instance forwards the answer string to the view's
     * outer callback, and does nothing when that callback is null.
     */
    constructor(target: SlidePuzzleView, input: String) : this(input, 12, target)

    /**
     * Any kind outside 0 to 14 reaches the last branch, which passes the ContentEntry's value to
     * the callback held in input.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // A "site:" filter in the query forces mode 1, otherwise the stored mode is used
                val isAuto =
                    !Pattern.compile("site:[a-z0-9.-]+", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(input as String).find()
                val prefs = target as SharedPreferences
                // Stored values are clamped to 0..2, so a stored 5 gives 2 and a missing key gives
                // 2, while a query such as "news site:docs" skips the store and gives 1.
                return mutableIntStateOf(if (isAuto) prefs.getInt("search_mode_v2", 2).coerceIn(0, 2) else 1)
            }

            1 -> {
                val convo = input as ChatConversation
                // Answers true only while no page is loading, no more pages remain, and at least
                // one item's h_2 equals "older"; the loop stops at the first match.
                if (!convo.loadingMore && !convo.hasMore) {
                    var hasOlder = false
                    for (item in (target as u_2).g().j) {
                        if ((item as o_2).h_2 == "older") {
                            hasOlder = true
                            break
                        }
                    }
                    if (hasOlder) return true
                }
                return false
            }

            2 -> {
                val json = target as JSONObject
                val text = json.optString("content")
                (input as ClipboardManager).setText(AnnotatedString(text))
                return Unit
            }
            3 ->{
                val state = input as MutableState<List<ListEntry>>
                // Every entry sharing the target's key is dropped, not just the first, and a new
                // list is assigned so the state registers the change.
                state.value = state.value.filter { it.key != (target as ListEntry).key }
                return Unit
                 }
            4 -> {
                (target as MutableState<ChatOption>).value = input as ChatOption
                return Unit }
            // Runs the input callback first and the target callback second.
            5 -> {  (input as () -> Any?).invoke()
                (target as () -> Any?).invoke()
                return Unit                  }
            6 -> {
                val value = (target as MutableState<String>).value
                (input as ClipboardManager).setText(AnnotatedString(value))
                return Unit
            }
            7 -> {(target as MutableState<ModelOption>).value = input as ModelOption
                return Unit
                  }
            8 -> {
                (input as (Reference) -> Any?).invoke(target as Reference)
                return Unit
            }
            9 -> {
                // Besides removing the draft, this resets the uploader's error state to null.
                val ref = target as Attachment
                (input as AttachmentUploader).attachments.remove(ref)
                (input as AttachmentUploader).error.value = null
                return Unit
            }
            10 -> {
                val invoke = input as (String) -> Any?
                invoke.invoke((target as Article).id)
                return Unit
            }
            11 -> {

                (input as CoroutineScope).launch(block = AccountLoad(target as AccountViewModel))
                return Unit
            }
            12 -> {
                SlidePuzzleView.E
                (target as SlidePuzzleView).outerCallback?.onCorrectAnswer(input as String)
                return Unit
            }
            13 -> {
                (input as CoroutineScope).launch { SessionJob(this, target as RpcClient) }
                return Unit
            }
            14 -> {
                val model = input as PickableModel
                // A locked model is ignored without calling the selection callback.
                if (!model.locked) (target as (PickableModel) -> Any?).invoke(model)
                return Unit
            }
            else -> {
                (input as (Any?) -> Any?).invoke((target as ContentEntry).value)
                return Unit
            }
        }
    }
}
