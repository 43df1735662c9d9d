/*
 * Exposes only values, the collection that selection code reads; the typealias gives it a second
 * name.
 */
package model

/** A record whose [values] seed a new selection (SessionAction's reset from the full set); only [values] is read. */
interface SelectionRecord {
    val values: Collection<*>
}

/** The record DeferredAction mode 6 stores whole as the new selection. */
typealias ChatState = SelectionRecord
