// Bridge: Compose runtime's Composer members under the renamed names the share dialog calls them by
// (package runtime); each hands on to the real runtime.
@file:OptIn(InternalComposeApi::class)

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi

/**
 * skipping is true when the composer can skip this group's body. A caller then uses skipGroup
 * instead of emitting content.
 */
fun Composer.canSkip(): Boolean = skipping
fun Composer.skipGroup() = skipToGroupEnd()
fun Composer.startGroup(key: Int) = startReplaceGroup(key)
/**
 * end must match whatever opened the level: endNode for a node, endReplaceGroup for a group from
 * startGroup. A mismatch unbalances the composer.
 */
fun Composer.end(node: Boolean) = if (node) endNode() else endReplaceGroup()
/**
 * On first composition this returns Composer.Empty (ComposerSentinels.empty). The caller then
 * computes the value and stores it with storeValue.
 */
fun Composer.storedValue(): Any? = rememberedValue()
fun Composer.storeValue(value: Any?) = updateRememberedValue(value)
/**
 * instanceChanged compares by identity; valueChanged, next, compares by equals.
 */
fun Composer.instanceChanged(value: Any?): Boolean = changedInstance(value)
fun Composer.valueChanged(value: Any?): Boolean = changed(value)
fun <T> Composer.readLocal(local: CompositionLocal<T>): T = consume(local)
val Composer.keyHash: Int get() = compoundKeyHash
fun Composer.localMap() = currentCompositionLocalMap

/** Composer.Empty, the remembered-value sentinel. */
object ComposerSentinels {
    /**
     * Compare storedValue's result with empty to tell "nothing stored yet" from a stored null.
     */
    val empty: Any = Composer.Empty
}

/** Updater.set in compiled form: applies [setter] when inserting or when [value] changed (P.d_2.X). */
object Updaters {
    fun <T, V> set(composer: Composer, setter: (T, V) -> Unit, value: V) = P.d_2.X(composer, setter, value)
}

/** The restart lambdas' changed-flags step (P.d_2.b0) under the name ClearStateLambda calls it by. */
object ChangedFlags {
    /**
     * ClearStateLambda's restart path passes its flags through here before calling the composable
     * again.
     */
    @JvmStatic fun update(flags: Int): Int = P.d_2.b0(flags)
}
