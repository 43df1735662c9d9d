// Bridge: kotlinx.coroutines' CoroutineScope under its renamed name (u4.c_2).
package u4

/**
 * c_2 is an alias only; any CoroutineScope is a c_2 and the reverse.
 */
typealias c_2 = kotlinx.coroutines.CoroutineScope
