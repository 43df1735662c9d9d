// Bridge: the Compose runtime under the fake package the team plan card imports it from; its Composer members
// in the names it calls (isSkipping, currentCompositionLocalMap, end).
package compose.runtime

typealias Composer = androidx.compose.runtime.Composer
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>

fun Composer.isSkipping(): Boolean = skipping
fun Composer.currentCompositionLocalMap() = currentCompositionLocalMap
fun Composer.end(node: Boolean) = if (node) endNode() else endReplaceGroup()

object ComposerKt {
    val empty: Any = Composer.Empty
}

/** Updater.set in compiled form (P.d_2.X). */
object ComposeUtils {
    fun <T, V> set(composer: Composer, setter: (T, V) -> Unit, value: V) = P.d_2.X(composer, setter, value)
}
