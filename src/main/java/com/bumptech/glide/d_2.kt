package com.bumptech.glide

import androidx.compose.runtime.MutableState

/**
 * The app's own helpers that R8 merged into the holder com.bumptech.glide.d_2 (not Glide code),
 * with the members called so far.
 */
object d_2 {
    /** Navigates forward: [destination] goes on top of the back stack that [state] holds as a list. */
    @JvmStatic
    fun g(state: MutableState<*>, destination: Any?) {
        @Suppress("UNCHECKED_CAST")
        val stack = state as MutableState<Any?>
        stack.value = (stack.value as List<*>) + destination
    }

    /** Navigates in place: [destination] replaces the top of the back stack that [state] holds as a list. */
    @JvmStatic
    fun h(state: MutableState<*>, destination: Any?) {
        @Suppress("UNCHECKED_CAST")
        val stack = state as MutableState<Any?>
        stack.value = (stack.value as List<*>).dropLast(1) + destination
    }
}
