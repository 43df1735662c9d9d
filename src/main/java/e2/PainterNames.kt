// Bridge: coil's AsyncImagePainter under its renamed name (package e2); v is its state as a
// snapshot State, read through the painter's public state.
package e2

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import coil.compose.AsyncImagePainter

typealias p_2 = AsyncImagePainter

/** A painter's loaded state, which an image's onSuccess hears (StateSetterAction kind 22). */
typealias e_2 = AsyncImagePainter.State.Success

/**
 * Each read of v wraps the painter's state in a new derivedStateOf, which follows changes only as
 * far as state is snapshot-backed, so hold one instance rather than reading v again and again.
 */
val AsyncImagePainter.v: State<AsyncImagePainter.State> get() = derivedStateOf { state }
