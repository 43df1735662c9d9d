/*
 * Single-argument callback whose kind decides how the value updates the messages state and a
 * counter. Kind 0 stores a Boolean flag. Kinds 1 and higher increment the counter and pass a
 * ChatNewKey to a helper, built from an id or from a body.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.assistant2.ChatNewKey
import kotlin.jvm.functions.Function1

class MessageCallback(
    // 0 = boolean flag, 1 = entry from an id, otherwise = entry from a body
    private val kind: Int,
    private val messages: MutableState<Any?>,
    private val counter: MutableIntState
) : Function1<Any?, Unit> {

    /**
     * Defaults to kind 0, the Boolean flag.
     */
    constructor(messages: MutableState<Any?>, counter: MutableIntState) : this(0, messages, counter)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                messages.value = value as Boolean
                // The counter resets to 0 only when the flag is true and the counter is exactly 1.
                if (value && counter.intValue == 1) counter.intValue = 0
            }
            1 -> {
                val id = value as String
                // The counter is incremented before the helper runs.
                counter.intValue = counter.intValue + 1
                com.bumptech.glide.d_2.g(messages, ChatNewKey(3, null, null, id))
            }
            else -> {
                val body = value as String
                counter.intValue = counter.intValue + 1
                // The body goes in the third ChatNewKey slot, while kind 1 puts its id in the
                // fourth.
                com.bumptech.glide.d_2.h(messages, ChatNewKey(5, null, body, null))
            }
        }
    }
}
