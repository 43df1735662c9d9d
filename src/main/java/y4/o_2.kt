package y4

/** Bridge: OkHttp's Headers under the renamed name y4.o_2; o_2(namesAndValues) builds it from checked names and values. */
typealias o_2 = okhttp3.Headers

fun o_2(namesAndValues: Array<String>): okhttp3.Headers = okhttp3.Headers.headersOf(*namesAndValues)
