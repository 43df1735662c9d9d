// Bridge: Compose animation-core's specs under the renamed names the code uses (package q).
package q

typealias C_2 = androidx.compose.animation.core.FloatDecayAnimationSpec

/**
 * VectorizedAnimationSpec as the code implements it: d is getDurationNanos, r getValueFromNanos, s
 * getVelocityFromNanos and u getEndVelocity.
 */
interface s0_2<V> {
    /**
     * Every member takes the same three vectors in the same order: the initial value, the target
     * and the initial velocity.
     */
    fun d(initialValue: V, targetValue: V, initialVelocity: V): Long

    /**
     * r and s put the play time, in nanoseconds since the start, before those three vectors.
     */
    fun r(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    fun s(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    fun u(initialValue: V, targetValue: V, initialVelocity: V): V
}
