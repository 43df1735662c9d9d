// Bridge: coil's AsyncImagePainter.State under its renamed name (package n2).
package n2

import coil.compose.AsyncImagePainter

/**
 * The painter's sealed state: Empty, Loading, Success or Error.
 */
typealias i_2 = AsyncImagePainter.State
