// Bridge: kotlinx.coroutines CoroutineScope under the package the team purchase (app.plans.ActionCallback) imports it from.
package coroutine

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
