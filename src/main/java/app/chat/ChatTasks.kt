/*
 * Runs one of several no-argument tasks picked by kind, casting target to what that task needs and
 * returning Unit or a computed value. Most kinds are short: clearing a speech controller's message
 * id, two near-end scroll checks, resetting a checkout controller, opening a view intent and
 * reading a stored attribution JSON. Kind 11 is a full bitmap decode. It reads the bounds first
 * and works out flip and rotation. It then picks a config, sample size and scale, decodes, applies
 * the transform and wraps the result in a drawable.
 */
package app.chat

import P.i
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import app.assistant2.Destination
import app.billing.CheckoutController
import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView
import com.dormetix.ai.MainActivity
import e2.v
import f2.*
import o2.*
import org.json.JSONObject
import x.*
import z.*
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State

class ChatTasks(
    val kind: Int,
    val target: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val arg = target
        
        return when (kind) {
            0 -> {
                val controller = arg as TextToSpeechController
                val player = controller.player
                // Kind 0 clears the current message id only when a player exists with an empty
                // queue and sending false; queue size 0 with sending true sums to 1 and leaves the
                // id alone.
                if (player == null || player.queue.size + (if (player.sending) 1 else 0) != 0) { }
                else {
                    controller.setCurrentMessageId("")
                }
                unit
            }
            1 -> {
                (arg as Function0<*>).invoke()
                unit
            }
            2 -> {
                (arg as List<*>).size
            }
            3 -> {
                val state = arg as z.w_2
                val layout = state.g()
                // Kind 3 returns true once the last visible item's index is within six of
                // layout.i; with no visible items the index counts as 0. Example: i = 20 and last
                // index 14 give 14 >= 14, so true.
                val lastVisible = (layout.j as List<*>).lastOrNull() as z.p_2?
                val lastIndex = lastVisible?.a ?: 0
                lastIndex >= layout.i - 6
            }
            4 -> {
                val stateHolder = arg as State<*>
                stateHolder.value as Boolean
            }
            5 -> {
                val state = arg as x.u_2
                val layout = state.g()
                // Kind 5 is the same test on an x.u_2 state, with a margin of three against
                // layout.m.
                val lastVisible = (layout.j as List<*>).lastOrNull() as x.o_2?
                val lastIndex = lastVisible?.a ?: 0
                lastIndex >= layout.m - 3
            }
            6 -> {
                val controller = arg as CheckoutController
                // Kind 6 resets the checkout controller: returning is emptied, status becomes null
                // and loading is turned off.
                controller.returning.value = ""
                controller.setStatus(null)
                controller.loading.value = false
                unit
            }
            7 -> {
                // Kind 7 opens a fixed install page through an ACTION_VIEW intent started from the
                // given context.
                val uri = Uri.parse("https://cafebazaar.ir/install")
                val intent = Intent("android.intent.action.VIEW", uri)
                (arg as Context).startActivity(intent)
                unit
            }
            8 -> {
                val dest = arg as Destination
                P.d_2.P(G4.l_2.X(dest), P.V_2.i)
            }
            9 -> {
                val puzzleView = arg as SlidePuzzleView
                SlidePuzzleView.n(puzzleView)
                unit
            }
            10 -> {
                val viewState = arg as e2.p_2
                // Kind 10 returns the current value of v, cast to n2.i_2.
                viewState.v.value as n2.i_2
            }
            11 -> {
                // Kind 11 decodes from one source twice: once for bounds only, then for pixels,
                // with options derived from those bounds, the orientation and req.b.
                val options = BitmapFactory.Options()
                val req = arg as f2.d_2
                val rawSource = req.a_3
                val buffer = rawSource.b()
                val holder = O4.u_2(buffer)
                val wrappedSource = a.a_2.q(holder)
                // First pass only reads the bounds from a peeked copy of the source
                options.inJustDecodeBounds = true
                val forwarding = M4.A_2(wrappedSource)
                val stream = M4.g_2(a.a_2.q(forwarding), 1)
                BitmapFactory.decodeStream(stream, null, options)
                (holder.f as Exception?)?.let { throw it }
                options.inJustDecodeBounds = false
                val pixels = f2.i_2.a
                val mimeType = options.outMimeType
                
                // The ordinal of req.d picks the orientation policy. 0 never reads orientation, 1
                // reads it only for mime types in f2.j_2.a, 2 always reads it, and any other
                // ordinal throws.
                val policy = req.d.ordinal
                val orient = when (policy) {
                    0 -> f2.g_2.c
                    1, 2 -> {
                        if (policy == 1 && (mimeType == null || !f2.j_2.a.contains(mimeType))) {
                            f2.g_2.c
                        } else {
                            val exifStream = M4.g_2(a.a_2.q(M4.A_2(wrappedSource)), 1)
                            val exif = E1.g_2(P2.a_2(exifStream))
                            val orientation = exif.c()
                            // Codes 2, 4, 5 and 7 mean a horizontal flip; 3 and 4 turn 180
                            // degrees, 5 and 8 turn 270, 6 and 7 turn 90. So 7 gives a flip plus
                            // 90 degrees, and 1 or an unknown code gives neither.
                            val flip = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                            val degrees = when (exif.c()) {
                                3, 4 -> 180
                                5, 8 -> 270
                                6, 7 -> 90
                                else -> 0
                            }
                            f2.g_2(flip, degrees)
                        }
                    }
                    else -> throw C2.E_2(0)
                }
                
                (holder.f as Exception?)?.let { throw it }
                options.inMutable = false
                val backend = req.b
                val cs = backend.c
                if (cs != null) options.inPreferredColorSpace = cs
                options.inPremultiplied = backend.h

                var config = backend.b
                // A flip or rotation is later drawn through a software Canvas, which cannot draw
                // HARDWARE bitmaps, so a missing or HARDWARE config becomes ARGB_8888.
                if ((orient.a || orient.b > 0) && (config == null || config == android.graphics.Bitmap.Config.HARDWARE)) {
                    config = android.graphics.Bitmap.Config.ARGB_8888
                }
                // When backend.g is set, an ARGB_8888 request for a JPEG drops to RGB_565, since
                // JPEG data has no alpha channel.
                if (backend.g && config == android.graphics.Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = android.graphics.Bitmap.Config.RGB_565
                }
                // A source reported as RGBA_F16 keeps that config unless HARDWARE was chosen.
                options.inPreferredConfig = if (options.outConfig == android.graphics.Bitmap.Config.RGBA_F16 && config != android.graphics.Bitmap.Config.HARDWARE) {
                    android.graphics.Bitmap.Config.RGBA_F16
                } else {
                    config
                }

                val srcReader = req.a_3.a()
                val isDrawable = srcReader is f2.m_2
                val context = backend.a
                
                // When the reader is an f2.m_2 and backend.d is o2.g_2.c, the image is not
                // sampled, only scaled from the reader's density b to the screen density.
                if (isDrawable && backend.d == o2.g_2.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = (srcReader as f2.m_2).b
                    options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi
                } else {
                    var activeW = options.outWidth
                    val activeH = options.outHeight
                    if (activeW > 0 && activeH > 0) {
                        var dW = activeW
                        var dH = activeH
                        // Sizes are compared in displayed orientation, so a 90- or 270-degree turn
                        // swaps width and height first.
                        if (orient.b == 90 || orient.b == 270) {
                            val tmp = dW; dW = dH; dH = tmp
                        }
                        val targetSize = backend.d
                        // With o2.g_2.c the requested size equals the source size; otherwise each
                        // side comes from q2.i_2.d using backend.e.
                        val reqW = if (targetSize == o2.g_2.c) dW else q2.i_2.d(targetSize.a, backend.e)
                        val reqH = if (targetSize == o2.g_2.c) dH else q2.i_2.d(targetSize.b, backend.e)
                        
                        var sampleSize = when (backend.e.ordinal) {
                            // The sample size is a power of two from the side ratios; mode 0 takes
                            // the smaller and mode 1 the larger. Example: 4000x3000 to 1000x1000
                            // gives ratios 4 and 3, highest bits 4 and 2, so mode 0 uses 2 and
                            // mode 1 uses 4.
                            0 -> Math.min(Integer.highestOneBit(dW / reqW), Integer.highestOneBit(dH / reqH))
                            1 -> Math.max(Integer.highestOneBit(dW / reqW), Integer.highestOneBit(dH / reqH))
                            else -> throw C2.E_2(0)
                        }
                        // A source smaller than the request gives ratio 0, and highestOneBit(0) is
                        // 0, so the size is raised to 1.
                        if (sampleSize < 1) sampleSize = 1
                        options.inSampleSize = sampleSize
                        
                        // The remaining scale compares the request to the sampled size. In the
                        // example, mode 0 decodes 2000x1500, giving 0.5 and about 0.667, and keeps
                        // 0.667. Mode 1 decodes 1000x750, giving 1.0 and about 1.333, and keeps
                        // 1.0, so nothing is scaled.
                        val availableWidth = reqW.toDouble() / (dW.toDouble() / sampleSize)
                        val availableHeight = reqH.toDouble() / (dH.toDouble() / sampleSize)
                        var scale = when (backend.e.ordinal) {
                            0 -> Math.max(availableWidth, availableHeight)
                            1 -> Math.min(availableWidth, availableHeight)
                            else -> throw C2.E_2(0)
                        }
                        // With backend.f set, the image is never enlarged beyond its sampled size.
                        if (backend.f && scale > 1.0) scale = 1.0
                        val isNoScale = scale == 1.0
                        options.inScaled = !isNoScale
                        // BitmapFactory scales by inTargetDensity over inDensity, so the factor is
                        // encoded with Integer.MAX_VALUE on one side and i4.a_2.Q of the scaled
                        // value on the other.
                        if (!isNoScale) {
                            if (scale > 1.0) {
                                options.inDensity = i4.a_2.Q(Integer.MAX_VALUE / scale)
                                options.inTargetDensity = Integer.MAX_VALUE
                            } else {
                                options.inDensity = Integer.MAX_VALUE
                                options.inTargetDensity = i4.a_2.Q(Integer.MAX_VALUE * scale)
                            }
                        }
                    } else {
                        // Non-positive bounds skip both sampling and scaling.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }

                // The second decode reads through the wrapped source and closes it via use, even
                // when decoding fails.
                var rawBitmap = wrappedSource.use { BitmapFactory.decodeStream(M4.g_2(it, 1), null, options) }
                (holder.f as Exception?)?.let { throw it }
                if (rawBitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                rawBitmap.density = context.getResources().getDisplayMetrics().densityDpi

                // Flip and rotation are applied about the centre, then the mapped bounds are
                // shifted back to the origin. This lands the image inside a new bitmap whose sides
                // are swapped for 90 or 270 degrees, and the decoded bitmap is recycled once
                // drawn.
                if (orient.a || orient.b > 0) {
                    val mat = android.graphics.Matrix()
                    val cx = rawBitmap.width / 2.0f
                    val cy = rawBitmap.height / 2.0f
                    if (orient.a) mat.postScale(-1.0f, 1.0f, cx, cy)
                    if (orient.b > 0) mat.postRotate(orient.b.toFloat(), cx, cy)
                    val rectF = android.graphics.RectF(0.0f, 0.0f, rawBitmap.width.toFloat(), rawBitmap.height.toFloat())
                    mat.mapRect(rectF)
                    if (rectF.left != 0.0f || rectF.top != 0.0f) {
                        mat.postTranslate(-rectF.left, -rectF.top)
                    }
                    val rotW = if (orient.b == 90 || orient.b == 270) rawBitmap.height else rawBitmap.width
                    val rotH = if (orient.b == 90 || orient.b == 270) rawBitmap.width else rawBitmap.height
                    val cfg = rawBitmap.config ?: android.graphics.Bitmap.Config.ARGB_8888
                    val canvasBitmap = android.graphics.Bitmap.createBitmap(rotW, rotH, cfg)
                    val canvas = android.graphics.Canvas(canvasBitmap)
                    canvas.drawBitmap(rawBitmap, mat, pixels)
                    rawBitmap.recycle()
                    rawBitmap = canvasBitmap
                }
                
                val finalDrawable = BitmapDrawable(context.getResources(), rawBitmap)
                // The flag is true when the image was sampled or scaled, so the drawable's pixel
                // size differs from the source.
                f2.f_2(finalDrawable, options.inSampleSize > 1 || options.inScaled)
            }
            12 -> {
                val prefs = arg as SharedPreferences
                // Kind 12 returns the stored signup_attribution as a JSONObject, or null when the
                // key is absent or its text does not parse as JSON.
                val attribution = prefs.getString("signup_attribution", null)
                if (attribution == null) {
                    null
                } else {
                    runCatching { JSONObject(attribution) }.getOrNull()
                }
            }
            else -> {
                // Any other kind passes 0 to i on the float state.
                val anim = arg as MutableFloatState
                anim.i(0.0f)
                unit
            }
        }
    }

    /**
     * Builds the kind 12 task over the given preferences; activity is not kept.
     */
    constructor(prefs: SharedPreferences, activity: MainActivity) : this(12, prefs)
}
