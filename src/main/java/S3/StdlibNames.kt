// Bridge: Kotlin stdlib types under the renamed names the code calls them by (package S3).
package S3

/**
 * Only an alias, so h values are plain Kotlin Pairs and compare, hash and destructure as Pair
 * does.
 */
typealias h<A, B> = Pair<A, B>

/** Unit under its renamed holder (S3.o_2.a). */
object o_2 { @JvmField val a: Unit = Unit }

/** Pair's first under its renamed name (the text ContentParser.parse hands back). */
val <A, B> h<A, B>.d: A get() = first
