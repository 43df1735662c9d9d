// Bridge: Compose runtime's Composer and state members under the renamed names that the code calls them
// by (package P); each hands on to the real runtime.
@file:OptIn(InternalComposeApi::class)

package P

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.InternalComposeApi

/**
 * True when the current group has nothing new to compose and may be skipped; P() then jumps over
 * its content.
 */
fun Composer.B(): Boolean = skipping
/**
 * Jumps to the end of the current group and keeps what the group emitted last time.
 */
fun Composer.P() = skipToGroupEnd()
/**
 * Opens a replace group under key; p(false) closes it, so every V needs a matching p(false).
 */
fun Composer.V(key: Int) = startReplaceGroup(key)
/**
 * On a slot that holds nothing yet this returns m_2.a (Composer.Empty); f0 stores the new value in
 * that same slot.
 */
fun Composer.L(): Any? = rememberedValue()
fun Composer.f0(value: Any?) = updateRememberedValue(value)
/**
 * The flag must name what was opened last: true closes a node, false a replace group. The wrong
 * flag breaks the pairing of groups.
 */
fun Composer.p(node: Boolean) = if (node) endNode() else endReplaceGroup()
/**
 * Each changed call records its value in the next slot and returns true when it differs from the
 * one stored there. h compares by identity, while f, g and d compare by equality.
 */
fun Composer.h(value: Any?): Boolean = changedInstance(value)
fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.g(value: Boolean): Boolean = changed(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun <T> Composer.k(local: CompositionLocal<T>): T = consume(local)
/**
 * True while new groups are being written, as on first composition; d_2.X relies on it to apply
 * the setter then.
 */
val Composer.O: Boolean get() = inserting
val Composer.P_3: Int get() = compoundKeyHash
fun Composer.m() = currentCompositionLocalMap
/**
 * To emit a reusable node, call Z, then l, then i0; l may only be called while O is true.
 */
fun Composer.Z() = startReusableNode()
fun <T> Composer.l(factory: () -> T) = createNode(factory)
fun Composer.i0() = useNode()

/**
 * These read and write the primitive value without boxing. Writes go through the snapshot system,
 * so readers are recomposed.
 */
fun MutableIntState.h(): Int = intValue
fun MutableIntState.i(value: Int) { intValue = value }
fun MutableLongState.h(): Long = longValue
fun MutableLongState.i(value: Long) { longValue = value }
fun MutableFloatState.h(): Float = floatValue
fun MutableFloatState.i(value: Float) { floatValue = value }
