/*
 * Adapts one class to several callback roles, with kind choosing what invoke does and how target
 * and extra are cast. As a y4.e_2, h and o both hand a value to extra as a p4.l_2. o passes the
 * response through. h passes the IOException wrapped by com.bumptech.glide.c_2.F. As a function,
 * invoke stores a string, tears down a speech recognizer, sets one conversation's pinned flag, or
 * cancels a call.
 */
package app.chat

import android.speech.SpeechRecognizer
import app.assistant2.ChatSession as ConversationStore
import app.assistant2.ConversationSummary
import java.io.IOException
import C4.p
import P.i
import p4.s
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ChatCallback2(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : Function1<Any?, Unit>, y4.e_2 {

    override fun h(call: C4.j_2, e: IOException) {
        // When the call's p flag is set, the failure is dropped and extra receives nothing.
        if (!call.p) {
            (extra as p4.l_2<Any?>).s(com.bumptech.glide.c_2.F(e))
        }
    }

    override fun o(call: C4.j_2, response: y4.C_2) {
        (extra as p4.l_2<Any?>).s(response)
    }

    override fun invoke(p1: Any?): Unit {
        val unit = Unit
        val receiver = target
        val argument = extra

        when (kind) {
            0 -> {
                // Kind 0: the string goes into the state held by target, then 1 is passed to i on
                // the int state in extra.
                val result = p1 as String
                (receiver as MutableState<String>).value = result
                (argument as MutableIntState).i(1)
                return unit
            }
            1 -> {
                // Kind 1: the throwable is not used; target's float state gets 0, and the
                // recognizer is cancelled before it is destroyed.
                val th = p1 as Throwable?
                (receiver as MutableFloatState).i(0.0f)
                val recognizer = argument as SpeechRecognizer
                recognizer.cancel()
                recognizer.destroy()
                return unit
            }
            2 -> {
                // Kind 2: p1 is the new pinned value for the conversation whose id matches the
                // summary in extra.
                val isPinned = p1 as Boolean
                val summary = argument as ConversationSummary
                val targetId = summary.conversationId
                val store = receiver as ConversationStore
                val stateHolder = store.conversations
                val list = stateHolder.value as Iterable<ConversationSummary>
                // Builds a new list instead of changing items in place, so the state gets a new
                // value; items with other ids stay the same objects. Example: ids [a, b] with
                // target b and true give [a, b copied with pinned true].
                val newList = list.map { item ->
                    val mapped = if (item.conversationId == targetId) {
                        item.copy(pinned = isPinned)
                    } else {
                        item
                    }
                    mapped
                }
                stateHolder.value = newList
                return unit
            }
            else -> {
                // Any other kind ignores the throwable and cancels target as a C4.j_2; anything
                // thrown there, including a failed cast, is swallowed so this branch never throws.
                val th = p1 as Throwable?
                try {
                    (receiver as C4.j_2).cancel()
                } catch (ignored: Throwable) {
                }
                return unit
            }
        }
    }
}
