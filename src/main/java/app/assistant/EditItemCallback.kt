/*
 * A g4.c_2 callback whose behaviour is fixed by the constructor that built it. Kind 0 replaces the
 * String at index in listState's list. Kind 1 writes a label built from the localized index and
 * the list size into a G0.j_2 receiver.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.text.Digits

class EditItemCallback : g4.c_2 {
    @JvmField
    val kind: Int

    @JvmField
    val index: Int

    @JvmField
    val listState: MutableState<Any?>

    constructor(listState: MutableState<Any?>, index: Int) {
        kind = 0
        this.listState = listState
        this.index = index
    }

    constructor(index: Int, listState: MutableState<Any?>) {
        kind = 1
        this.index = index
        this.listState = listState
    }

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val s = obj as String
                // Input over 200 characters is dropped with no change. Otherwise a new list is
                // stored that equals the old one except at index, so an out-of-range index stores
                // an unchanged copy.
                if (s.length <= 200) {
                    val state = listState
                    val list = state.value as List<*>
                    val arrayList = list.mapIndexed { position, next ->
                        var str = next as String?
                        if (position == index) {
                            str = s
                        }
                        str
                    }
                    state.value = arrayList
                }
            }
            else -> {
                val receiver = obj as G0.j_2
                G0.u_2.d(
                    receiver,
                    Digits.localized(index) + " \u0627\u0632 " + Digits.localized((listState.value as List<*>).size) +
                        " \u062f\u0631\u0633\u062a",
                )
            }
        }
        return Unit
    }
}
