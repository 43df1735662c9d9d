// Bridge: OkHttp's Call under the renamed name the code calls it by (C4.j_2); p is its isCanceled.
package C4

typealias j_2 = okhttp3.Call

/**
 * Reads the call's cancel state afresh on each access.
 */
val okhttp3.Call.p: Boolean get() = isCanceled()
