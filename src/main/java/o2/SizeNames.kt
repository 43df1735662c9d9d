// Bridge: coil's Size under its renamed name (package o2); c is the original size, a and b the
// width and height.
package o2

import coil.size.Dimension
import coil.size.Size

typealias g_2 = Size

/**
 * ORIGINAL keeps the image's own dimensions in place of a target size.
 */
val Size.Companion.c: Size get() = Size.ORIGINAL
val Size.a: Dimension get() = width
val Size.b: Dimension get() = height
