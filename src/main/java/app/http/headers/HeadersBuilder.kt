/*
 * Collects HTTP-style header names and values in one flat list, turns them into an ItemRowContent,
 * and also reads that list as typed entries, assignable pairs or HeaderEntry items. Names sit at
 * even indices, each followed by its trimmed value, so add, addChecked and removeAll all work on
 * whole pairs. add validates through PagerUtils, addChecked checks the name itself, and both then
 * call addUnchecked.
 */
package app.http.headers

import app.pager.PagerUtils
import content.ItemRowContent
import entries.Header
import entries.HeaderEntry
import entries.HeaderList
import lookup.TypedValue
import mapping.AssignablePair
import registry.TypedEntry
import text.TextFormat
import java.util.Collections

class HeadersBuilder : HeaderList {
    // Headers are stored flat: each name is followed by its value.
    lateinit var infoList: ArrayList<Any>

    constructor(kind: Int) {
        when (kind) {
            1, 2, 3, 4, 6 -> infoList = ArrayList()
            // Kind 8 only presizes the list to 20 slots, which is room for ten pairs.
            8 -> infoList = ArrayList(20)
            else -> {
                infoList = ArrayList()
                HashMap<Any, Any>()
                HashMap<Any, Any>()
            }
        }
    }

    constructor()

    fun addUnchecked(
        name: String,
        value: String,
    ) {
        // The name and value are appended together so the pairing is kept, and only the value is
        // trimmed.
        infoList.add(name)
        infoList.add(value.trim())
    }

    fun add(
        name: String,
        value: String,
    ) {
        PagerUtils.checkHeaderName(name)
        PagerUtils.checkHeaderValue(value, name)
        addUnchecked(name, value)
    }

    fun addChecked(
        name: String,
        value: String,
    ) {
        // A name must be non-empty and every char must lie in '!'..'~', which is printable ASCII
        // without the space; "X Y" fails at index 1 with 0x20. The value is not checked here.
        if (name.length > 0) {
            var i = 0
            val length = name.length
            while (i < length) {
                val charAt = name[i]
                if (charAt in '!'..'~') {
                    i++
                } else {
                    throw IllegalArgumentException(TextFormat.format("Unexpected char %#04x at %d in header name: %s", Integer.valueOf(charAt.code), Integer.valueOf(i), name).toString())
                }
            }
            addUnchecked(name, value)
            return
        }
        throw IllegalArgumentException("name is empty")
    }

    fun build(): ItemRowContent {
        val array = infoList.map { it as String }.toTypedArray()
        return ItemRowContent(array)
    }

    @Synchronized
    fun findByType(type: Class<*>?): TypedValue? {
        val size = infoList.size
        for (i in 0 until size) {
            val typedEntry = infoList[i] as TypedEntry
            // Returns the value of the first entry whose type accepts the given class, or null
            // when none match; type is only used inside the loop, so an empty list returns null
            // even for a null type.
            if (typedEntry.type.isAssignableFrom(type!!)) {
                return typedEntry.value
            }
        }
        return null
    }

    fun toList(): List<Any> {
        if (infoList.isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(infoList) {
            return ArrayList(infoList)
        }
    }

    @Synchronized
    fun collectAssignable(
        declaredType: Class<*>?,
        type: Class<*>?,
    ): ArrayList<Any> {
        val result = ArrayList<Any>()
        // If type already accepts declaredType, the result is just type; otherwise each matching
        // pair target is added once, in list order.
        if (type!!.isAssignableFrom(declaredType!!)) {
            result.add(type)
            return result
        }
        for (element in infoList) {
            val assignablePair = element as AssignablePair
            if (assignablePair.source.isAssignableFrom(declaredType) &&
                type.isAssignableFrom(assignablePair.target) &&
                !result.contains(assignablePair.target)
            ) {
                result.add(assignablePair.target)
            }
        }
        return result
    }

    override fun get(i: Int): Header {
        return infoList[i] as HeaderEntry
    }

    fun removeAll(str: String) {
        var i = 0
        while (i < infoList.size) {
            // Names match ignoring case; after a pair is removed, i steps back so the pair that
            // shifted into slot i is checked too.
            if (str.equals(infoList[i] as String, true)) {
                infoList.removeAt(i)
                infoList.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }
}
