// Bridge: animation's AnimatedVisibilityScope under its renamed name (package p), the scope a side panel (FadeContent) draws in.
package p

/**
 * The receiver of AnimatedVisibility content, carrying its transition and its enter and exit
 * modifiers.
 */
typealias u_2 = androidx.compose.animation.AnimatedVisibilityScope
