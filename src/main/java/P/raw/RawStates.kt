// Bridge: MutableState as the compiled lambdas hold it, erased (P.b0_2 without a type argument).
package P.raw

typealias b0_2 = androidx.compose.runtime.MutableState<Any?>
typealias T0_2 = androidx.compose.runtime.State<Any?>
