/*
 * Three jobs share one function object, chosen by `kind`. Kinds 0 and 1 take a document Uri
 * returned for a pending item held in a state and launch ConversationLoader or
 * AttachmentDownloader on the scope. Kind 2 draws a numbered pie chart into a DrawScope. The four
 * constructor fields change type with `kind`, as their double names show. In kinds 0 and 1 the
 * pending state is cleared whenever it was set, even when the Uri is null, so a pick that yields
 * no Uri drops the pending request.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import app.media2.RpcClient as ChatRepository
import app.content.ChangeNumberAction as ChartData
import app.content.drawParagraph
import app.content.toPersianNumber
import app.support.Attachment
import app.support.AttachmentDownloader
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.chartPrimary
import app.lima.theme.chartSecondary
import app.lima.theme.textColor
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
class ResultHandler(
    val scopeOrData: Any,
    val stateOrMeasurer: Any,
    val repositoryOrTheme: Any,
    val contextOrStyle: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // 0: document picked for the pending message file
            0 -> {
                val uri = p1 as Uri?
                @Suppress("UNCHECKED_CAST")
                val b0 = stateOrMeasurer as MutableState<Pair<*, *>?>
                // Nothing happens without a pending pair. The pair must be a String message id
                // followed by a String file type.
                val pending = b0.value
                if (pending != null) {
                    val msgId = pending.first as String
                    val fileType = pending.second as String
                    // The state is cleared before the Uri check, so the same pending request is
                    // never handled twice.
                    b0.value = null
                    if (uri != null) {
                        val f2 = ConversationLoader(
                            repositoryOrTheme as ChatRepository,
                            msgId,
                            contextOrStyle as Context,
                            uri,
                            fileType,
                            null,
                        )
                        (scopeOrData as CoroutineScope)
                            .launch(block = f2)
                    }
                }
                return Unit
            }

            // 1: target document chosen for the pending attachment
            1 -> {
                val d_ = p1 as Uri?
                @Suppress("UNCHECKED_CAST")
                val b0_ = stateOrMeasurer as MutableState<Attachment?>
                // As in kind 0, a pending attachment is consumed, and its state cleared, whether
                // or not a target Uri arrived.
                val b1 = b0_.value
                if (b1 != null) {
                    b0_.value = null

                    if (d_ != null) {
                        val s = AttachmentDownloader(
                            repositoryOrTheme as ChatRepository,
                            b1,
                            contextOrStyle as Context,
                            d_,
                            null,
                        )

                        (scopeOrData as CoroutineScope)
                            .launch(block = s)
                    }
                }
                return Unit
            }

            // 2: pie chart of the first series, values scaled to its maximum
            else -> {
                val d = p1 as DrawScope
                val theme = repositoryOrTheme as AppTheme
                val k = (contextOrStyle as TextStyle).copy(color = theme.textColor)
                val e1 = d.density

                // Only the first series is drawn. Its values must not be empty, or `maxOf` throws.
                val values = (scopeOrData as ChartData).series[0].values
                val maxVal = values.maxOf { it.toDouble() }
                // Dividing by the maximum and then by the total cancels out, so each slice's ratio
                // is value divided by sum. For values 2, 3 and 5, the proportions are 0.4, 0.6 and
                // 1.0, the total is 2.0, and the ratios are 0.2, 0.3 and 0.5.
                val proportions = values.map { it.toDouble() / maxVal }

                val total = proportions.sum()
                // The pie is centred at (140, 136)dp with a radius of 100dp. The density factor
                // turns these into pixels.
                val pcCenter = com.bumptech.glide.c_2.k(140f * e1, 136f * e1)
                val d0 = 100f * e1
                var prefix = 0.0

                proportions.forEachIndexed { qIndex, numericValue ->
                    val ratio = numericValue / total
                    // Clamping to 1.0 keeps rounding in the running sum from pushing the last
                    // slice past a full circle.
                    val cumulativeRatio = min(1.0, prefix + ratio)

                    // A zero-value slice draws nothing, but `prefix` still advances after it.
                    if (ratio > 0.0) {
                        val pcOffset = com.bumptech.glide.c_2.k(pcCenter.x - d0, pcCenter.y - d0)
                        val pcSize = Size(d0 * 2, d0 * 2)
                        // -90° offset so the first slice starts at the top
                        val startAngle = (prefix * 360.0 - 90).toFloat()
                        val sweepAngle = (360.0 * (cumulativeRatio - prefix)).toFloat()

                        // ── Filled pie slice ──────────────────────────────────
                        d.drawArc(
                            color =
                                if (qIndex % 2 ==
                                    0
                                ) {
                                    theme.chartPrimary
                                } else {
                                    theme.chartSecondary
                                },
                            startAngle = startAngle,
                            sweepAngle = sweepAngle,
                            useCenter = true,
                            topLeft = pcOffset,
                            size = pcSize,
                        )
                        // Slice border
                        if (ratio < 1.0) {
                            // A surface-coloured outline separates the slices. It is omitted when
                            // one slice fills the whole circle.
                            d.drawArc(
                                color =
                                    theme.surface,
                                startAngle = startAngle,
                                sweepAngle = sweepAngle,
                                useCenter = true,
                                topLeft = pcOffset,
                                size = pcSize,
                                style = Stroke(2f * e1),
                            )
                        }
                        // Numbered label in the middle of the slice
                        if (ratio >= 0.04) {
                            // The label sits at the slice's middle angle, in radians with the same
                            // -90° shift, 68dp from the centre and so inside the 100dp radius. For
                            // a slice from 0 to 0.2 the middle angle is -54°.
                            val midAngle = (prefix + cumulativeRatio) / 2 * Math.PI * 2 - Math.PI / 2
                            val labelOff =
                                com.bumptech.glide.c_2.k(
                                    pcCenter.x + (cos(midAngle) * 68.0 * e1).toFloat(),
                                    pcCenter.y + (sin(midAngle) * 68.0 * e1).toFloat(),
                                )
                            d.drawCircle(
                                color =
                                    theme.surface,
                                radius = e1 * 12f,
                                center = labelOff,
                            )
                            // Labels are 1-based and passed through toPersianNumber, so the first
                            // slice shows 1.
                            val m = toPersianNumber((qIndex + 1).toString())
                            d.drawParagraph(
                                stateOrMeasurer as TextMeasurer,
                                m,
                                labelOff.x,
                                labelOff.y,
                                k,
                                0.5f,
                            )
                        }
                    }

                    // `prefix` moves to this slice's end even when nothing was drawn, which keeps
                    // later slices at their true angles.
                    prefix = cumulativeRatio
                }
                return Unit
            }
        }
    }
}
