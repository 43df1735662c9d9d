/*
 * Any object can serve as a picker entry by exposing a nullable value.
 */
package app.content

/** An entry whose [value] a picker hands to its callback (ActionRunner2's default kind); only [value] is read. */
interface ContentEntry {
    val value: Any?
}
