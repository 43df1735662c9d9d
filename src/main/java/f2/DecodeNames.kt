// Bridge: coil's decode types under the renamed names the code calls them by (package f2). coil keeps
// the decoder's fields, its EXIF data type, its paint and its EXIF MIME types to itself, so d_2, g_2,
// i_2 and j_2 are our own; the rest hand on to coil's public types.
package f2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Paint
import coil.decode.DecodeResult
import coil.decode.ExifOrientationPolicy
import coil.decode.ImageSource
import coil.decode.ResourceMetadata
import coil.request.Options
import coil.size.Scale
import coil.size.Size
import okio.BufferedSource

/** The BitmapFactory decoder's inputs: the source, the request options and the EXIF policy. */
class d_2(val a_3: ImageSource, val b: Options, val d: ExifOrientationPolicy)

typealias f_2 = DecodeResult
typealias m_2 = ResourceMetadata

object i_2 {
    /**
     * Dithering and bitmap filtering keep a bitmap smooth when it is drawn scaled or rotated. This
     * one Paint is shared by every caller, so a change to it reaches all of them.
     */
    val a = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
}

object j_2 {
    /**
     * Membership is an exact string match, so "image/jpg" or an upper-case type is not in the set.
     */
    val a = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")
}

fun ImageSource.a(): ImageSource.Metadata? = metadata
/**
 * b opens the buffered stream that the image bytes are read from.
 */
fun ImageSource.b(): BufferedSource = source()

/** EXIF orientation: a flip and a rotation in degrees; c is neither. */
class g_2(val a: Boolean, val b: Int) {
    companion object {
        /**
         * c is the identity: no flip and 0 degrees, so nothing needs transforming.
         */
        val c = g_2(false, 0)
    }
}

val ResourceMetadata.b: Int get() = density

val Options.a: Context get() = context
val Options.b: Bitmap.Config get() = config
val Options.c: ColorSpace? get() = colorSpace
/**
 * d is the requested target size; o2's c, Size.ORIGINAL, asks for the image's own dimensions
 * instead.
 */
val Options.d: Size get() = size
val Options.e: Scale get() = scale
val Options.f: Boolean get() = allowInexactSize
val Options.g: Boolean get() = allowRgb565
/**
 * h hands on premultipliedAlpha, the flag for whether decoded pixels carry alpha premultiplied
 * into their colour.
 */
val Options.h: Boolean get() = premultipliedAlpha
