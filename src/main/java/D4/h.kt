/*
 * Looks up lazy-layout intervals by item index and exposes each one's start, key and type
 * functions.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package D4

import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent

/** Bridge: Compose's IntervalList of lazy-layout intervals under the renamed name D4.h (j = get; a = startIndex, c = value, c.a() = type). */
class h(private val list: IntervalList<LazyLayoutIntervalContent.Interval>) {
    /**
     * get finds the interval that holds index: with intervals starting at 0 and 5, j(7) returns an
     * Entry with a = 5.
     */
    fun j(index: Int): Entry = list[index].let { Entry(it.startIndex, Content(it.value)) }

    class Entry(val a: Int, val c: Content)

    class Content(private val interval: LazyLayoutIntervalContent.Interval) {
        /**
         * Null when the interval was declared without keys.
         */
        val key: ((Int) -> Any)? get() = interval.key
        fun a(): (Int) -> Any? = interval.type
    }
}
