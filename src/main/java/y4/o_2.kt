/*
 * Builds OkHttp Headers once, at construction, from alternating names and values; an odd count
 * makes headersOf throw.
 */
package y4

/** Bridge: OkHttp's Headers under the renamed name y4.o_2, built from names and values already checked. */
class o_2(namesAndValues: Array<String>) {
    val headers: okhttp3.Headers = okhttp3.Headers.headersOf(*namesAndValues)
}
