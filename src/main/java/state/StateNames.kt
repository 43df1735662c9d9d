// Bridge: Compose MutableState under the package the team purchase (app.plans.ActionCallback) imports it from.
package state

/**
 * MutableState here is an alias, not a new type, so values pass freely between both names.
 */
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
