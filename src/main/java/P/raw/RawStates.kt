// Bridge: MutableState and State as the compiled lambdas hold them, erased (without a type argument).
package P.raw

/**
 * These aliases fix the value type to Any?, so code can read and write such states without
 * casting.
 */
typealias b0_2 = androidx.compose.runtime.MutableState<Any?>
typealias T0_2 = androidx.compose.runtime.State<Any?>
