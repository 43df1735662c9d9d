/*
 * Stores a callback's value into state after a step chosen by kind. Most kinds cast the value to
 * String or Boolean and store it as is, some drop text longer than a limit, and the rest transform
 * it first. Those transforms append speech results, compare a measured value with half a height,
 * take a media key, remove references from a list, or parse an enum name. A value of the wrong
 * type makes the cast throw.
 */
package app.auth

import app.media.GalleryWork as MediaItem
import app.media.Reference as MediaReference
import app.plans.UsageWindow as Choice

import androidx.compose.runtime.MutableState

import x0.W_2
import x0.F
import h0.c
import e.d
import e.e

/** Writes a value into one piece of screen state; [kind] picks how the value is checked. */
class StateUpdater(
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                state.value = value as String
            }
            1 -> {
                val result = value as e.a_2
                // Only a result whose d is -1 is read, and any other result leaves the state
                // unchanged.
                if (result.d == -1) {
                    val data = result.e
                    // A missing intent or a missing RESULTS extra gives null, and spoken then
                    // falls back to an empty string.
                    val results = data?.getStringArrayListExtra("android.speech.extra.RESULTS")
                    var spoken: String? = if (results != null) T3.l_2.G0(results) as String? else null
                    if (spoken == null) {
                        spoken = ""
                    }
                    // Empty speech leaves the state as it was.
                    if (spoken.length > 0) {
                        // Append recognized speech on a new line after any existing text
                        state.value = if ((state.value as String).length != 0) {
                            // Existing "hello" and spoken "world" become "hello\nworld".
                            state.value as String + "\n" + spoken
                        } else {
                            spoken
                        }
                    }
                }
            }
            2 -> {
                state.value = value as String
            }
            3 -> {
                state.value = value as String
            }
            4 -> {
                state.value = value as Boolean
            }
            5 -> {
                val coords = value as x0.r_2
                // Masking keeps the low 32 bits of the Long, so a low half of 400 gives a
                // threshold of 200.0.
                val height = (coords.F() and 0xffffffffL).toInt()
                // A height of 0 or less gives false without calling W_2.e.
                state.value = height > 0 && W_2.e(coords).c() >= height / 2.0F
            }
            6 -> {
                state.value = value as String?
            }
            7 -> {
                val text = value as String
                // Longer text is dropped, not cut, so an 81-char value leaves the previous text in
                // place. Kinds 8, 9, 19, 25 and 28 apply the same rule with limits of 300, 8000,
                // 200, 20 and 100.
                if (text.length <= 80) {
                    state.value = text
                }
            }
            8 -> {
                val text = value as String
                if (text.length <= 300) {
                    state.value = text
                }
            }
            9 -> {
                val text = value as String
                if (text.length <= 8000) {
                    state.value = text
                }
            }
            10 -> {
                state.value = value as String
            }
            11 -> {
                state.value = value as String
            }
            12 -> {
                state.value = value as String
            }
            13 -> {
                state.value = value as String
            }
            14 -> {
                val id = value as String
                // Stores the result of S3.h for the id, not the id itself.
                state.value = S3.h("memory", id)
            }
            15 -> {
                state.value = value as String
            }
            16 -> {
                state.value = value as String
            }
            17 -> {
                state.value = value as String
            }
            18 -> {
                val item = value as MediaItem
                // Only the item's key is kept.
                state.value = item.key()
            }
            19 -> {
                val text = value as String
                if (text.length <= 200) {
                    state.value = text
                }
            }
            20 -> {
                state.value = value as Boolean
            }
            21 -> {
                state.value = value as String
            }
            22 -> {
                val reference = value as MediaReference
                val remaining = ArrayList<Any?>()
                // Builds a new list instead of changing the old one, and drops every entry with
                // the same key. Removing the key of a from [a, b, a'] leaves [b].
                for (entry in state.value as List<*>) {
                    if ((entry as MediaReference).key != reference.key) {
                        remaining.add(entry)
                    }
                }
                state.value = remaining
            }
            23 -> {
                state.value = value as String
            }
            24 -> {
                // A name that is not a Choice constant makes valueOf throw
                // IllegalArgumentException.
                state.value = Choice.valueOf(value as String)
            }
            25 -> {
                val text = value as String
                if (text.length <= 20) {
                    state.value = text
                }
            }
            26 -> {
                state.value = value as String
            }
            27 -> {
                state.value = value as Boolean
            }
            28 -> {
                val text = value as String
                if (text.length <= 100) {
                    state.value = text
                }
            }
            else -> {
                state.value = value as String
            }
        }
    }
}

/** A StateUpdater of a text state (the team plan card's name and seat fields). */
@Suppress("UNCHECKED_CAST")
fun StateUpdater(state: androidx.compose.runtime.MutableState<String>, kind: Int) = StateUpdater(state as MutableState<Any?>, kind)
