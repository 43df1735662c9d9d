/*
 * Wraps a list lookup as a one-argument function that returns null, so its only visible effect is
 * whether the lookup throws. A non-Number argument throws ClassCastException, and an index outside
 * the list's range throws from the list's get.
 */
package app.chat

import kotlin.jvm.internal.Lambda

/** Reads the entry of [list] at the index it is given; every kind does the same and yields null. */
internal class ListItemLambda(
    private val kind: Int,
    private val list: List<*>,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(difference: Any?): Any? {
        when (kind) {
            0 -> {
                // toInt truncates, so a Double of 2.9 reads entry 2 and -0.5 reads entry 0.
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
            1 -> {
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
            2 -> {
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
            3 -> {
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
            4 -> {
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
            5 -> {
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
            else -> {
                val index = (difference as Number).toInt()
                list[index]
                return null
            }
        }
    }

}
