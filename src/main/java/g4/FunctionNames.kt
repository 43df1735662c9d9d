// Bridge: Kotlin's Function0 and Function1 under the renamed names the compiled lambdas cast to (g4.a_2, g4.c_2).
package g4

/**
 * a_2 takes no argument and c_2 takes one; both are erased to Any?.
 */
typealias a_2 = () -> Any?
typealias c_2 = (Any?) -> Any?
