/*
 * Applies an incoming value to one Compose state, with the behavior fixed by the integer id given
 * at construction. Most ids cast the argument and store it, and some truncate or filter it first.
 * Several wrap a string in a key object and pass the state and key to d_2 helpers. An argument of
 * the wrong type for the id fails at its cast.
 */
package app.support

import O0.B_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription
import app.assistant2.ChatKey
import app.assistant2.ChatNewKey
import app.assistant2.ProjectKey
import app.assistant2.StudioImageKey
import app.assistant2.SupportTicketKey
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import e2.e_2

class StateSetterAction(
    val state: MutableState<Any?>,
    val id: Int
) : (Any?) -> Any? {
    /**
     * Returns Unit for every id except 7, which returns a computed value and leaves the state
     * untouched.
     */
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> state.value = p1 as B_2
            1 -> state.value = p1 as String
            // Longer input is cut to its first 220 characters rather than rejected.
            2 -> state.value = (p1 as String).take(220)
            3 -> state.value = p1 as String
            4 -> state.value = p1 as B_2
            5 -> state.value = (p1 as String).take(1000)
            // Stores a flag that is true only for "annual" and false for any other string.
            6 -> state.value = (p1 as String) == "annual"
            7 -> return if ((p1 as String) == "annual") c_2.q(state.value as List<*>) else "ماهانه"
            8 -> state.value = p1 as String
            9 -> {
                val str = p1 as String
                d_2.g(state, StudioImageKey(projectId = str))
            }
            10 -> {
                val str = p1 as String
                d_2.g(state, ChatKey(sessionId = str))
            }
            11 -> {
                val str = p1 as String
                d_2.h(state, ChatNewKey(key = str))
            }
            12 -> {
                val str = p1 as String
                d_2.g(state, SupportTicketKey(ticketId = str))
            }
            13 -> {
                val str = p1 as String
                d_2.h(state, SupportTicketKey(ticketId = str))
            }
            14 -> state.value = p1 as String
            15 -> {
                val str = p1 as String
                d_2.g(state, ProjectKey(projectId = str))
            }
            16 -> {
                // Reads the Boolean state to choose one of two labels and sets that label as the
                // accessibility state description. The state itself is not written.
                val str = if (state.value as Boolean) "باز" else "بسته"
                (p1 as SemanticsPropertyReceiver).stateDescription = str
            }
            17 -> {
                val str = p1 as String
                d_2.g(state, ChatNewKey(projectId = str))
            }
            18 -> {
                val str = p1 as String
                d_2.g(state, ChatNewKey(projectId = str))
            }
            19 -> {
                val str = p1 as String
                d_2.g(state, ChatKey(sessionId = str))
            }
            20 -> {
                val str = p1 as String
                // Strings over 100 characters are dropped, and the previous value stays.
                if (str.length <= 100) state.value = str
            }
            21 -> state.value = p1 as String
            22 -> {
                p1 as e_2
                state.value = true
            }
            else -> state.value = p1 as String
        }
        return Unit
    }
}
