// Bridge: Kotlin's Function0, Function1 and Function3 under the renamed names the share dialog casts to (package functions).
package functions

/**
 * All three take and return Any?, so callers cast both their arguments and their results.
 */
typealias Action = () -> Any?
typealias Callback = (Any?) -> Any?
typealias ContentRenderer = (Any?, Any?, Any?) -> Any?
