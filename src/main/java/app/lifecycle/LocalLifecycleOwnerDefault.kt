/*
 * This is the default factory for the fallback local. Reading that local with no provider throws
 * IllegalStateException.
 */
package app.lifecycle

internal object LocalLifecycleOwnerDefault : Function0<Nothing> {
    override fun invoke(): Nothing {
        error("CompositionLocal LocalLifecycleOwner not present")
    }
}
