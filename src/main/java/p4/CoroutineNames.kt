// Bridge: kotlinx.coroutines types under the renamed names the code calls them by (package p4).
package p4

import kotlinx.coroutines.CoroutineDispatcher

/** CoroutineDispatcher (its context key's safe cast `it as? CoroutineDispatcher`). */
typealias u_2 = CoroutineDispatcher

/** CoroutineScope (the receiver of launched suspend blocks). */
typealias x_2 = kotlinx.coroutines.CoroutineScope

/** Dispatchers, with the background pool that image decoding runs on as `a`. */
object I_2 {
    @JvmField val a: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
}
