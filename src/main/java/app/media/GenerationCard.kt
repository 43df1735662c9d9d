/*
 * Renders one generation record, held as a JSONObject, as a stack of Compose blocks in a fixed
 * order: a spinner block while the generation is in progress, up to two media thumbnails, a
 * failure or cancellation notice, the prompt with its credit cost, and a scrollable row of action
 * buttons. The status field is read several times, and both named and numeric codes are accepted,
 * so each block decides on its own whether to appear. A null callback hides its button, and isBusy
 * disables cancel and delete.
 */
package app.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media2.RpcClient as MediaApi
import app.lima.theme.AppButton as ActionButton
import androidx.compose.foundation.horizontalScroll as actionsScroll
import androidx.compose.foundation.rememberScrollState as rememberActionsScrollState
import app.icons.ModelIcons
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.lima.theme.formatCredits
import app.lima.theme.Spinner as LoadingSpinner
import org.json.JSONObject

/**
 * Everything the card shows comes from constructor values, and no state is kept apart from the
 * action row's scroll state, so changing what is shown means building a new card with new values.
 */
internal class GenerationCard(
    private val generation: JSONObject,
    private val theme: AppTheme,
    private val media: List<JSONObject>,
    private val apiClient: MediaApi,
    private val onItemClick: () -> Unit,
    private val onPreview: (() -> Unit)?,
    private val onCancel: (() -> Unit)?,
    private val isBusy: Boolean,
    private val onDelete: (() -> Unit)?
) {
    @Composable
    fun render(columnScope: ColumnScope) {
        val isInProgress = isInProgress(generation)
        // The progress placeholder is a fixed 160dp box, the same height as the failure box
        // further down.
        if (isInProgress) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(theme.cardBackground),
                contentAlignment = Alignment.Center,
                content = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LoadingSpinner(size = 20.dp)
                        // Both the named and the numeric status codes are accepted
                        val statusLabel = when (generation.optString("status")) {
                            "GENERATION_STATUS_QUEUED", "1" -> "در صف تولید"
                            "GENERATION_STATUS_RUNNING", "2" -> "در حال تولید"
                            "GENERATION_STATUS_SUCCEEDED", "3" -> "تولید موفق"
                            "GENERATION_STATUS_FAILED", "4" -> "تولید ناموفق"
                            "GENERATION_STATUS_CANCELLED", "5" -> "تولید لغو شد"
                            else -> "وضعیت نامشخص"
                        }
                        // A status key missing from the JSON reads as an empty string through
                        // optString and falls into the else label.
                        Text(
                            text = statusLabel,
                            color = theme.secondaryText,
                            style = AppTypography.caption
                        )
                    }
                }
            )
        }
        // Each thumbnail gets weight 1f, so a single item fills the full width and two items split
        // it evenly; items past the second are not drawn here but still count for the open and
        // edit buttons below.
        if (media.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // At most two previews are shown side by side
                media.take(2).forEach { item ->
                    Box(modifier = Modifier.weight(1f)) {
                        MediaThumbnail(item, apiClient, onItemClick)
                    }
                }
            }
        }
        // When errorCode is absent, optString yields an empty string, so the notice simply ends
        // after the colon.
        if (generation.optString("status") in listOf("GENERATION_STATUS_FAILED", "4")) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(theme.cardBackground),
                contentAlignment = Alignment.Center,
                content = {
                    Text(
                        text = "تولید ناموفق: ${generation.optString("errorCode")}",
                        color = theme.errorText,
                        textAlign = TextAlign.Center,
                        style = AppTypography.caption
                    )
                }
            )
        }
        // The cancellation notice is shorter, at 80dp, and carries no code.
        if (generation.optString("status") in listOf("GENERATION_STATUS_CANCELLED", "5")) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(theme.cardBackground),
                contentAlignment = Alignment.Center,
                content = {
                    Text(
                        text = "ساختش را متوقف کردید.",
                        color = theme.secondaryText,
                        style = AppTypography.caption
                    )
                }
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            val prompt = generation.optString("prompt")
            // The weight of 1f makes the prompt take whatever width the credit text leaves, and it
            // is clipped to three lines with an ellipsis.
            Text(
                text = prompt,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = AppTypography.caption
            )
            // A positive chargedMicro wins, otherwise costMicro is used; for example chargedMicro
            // 0 and costMicro 2500000 passes 2500000 to formatCredits, while both missing gives 0
            // from optLong and hides the text.
            val row = generation.optLong("chargedMicro").takeIf { it > 0 } ?: generation.optLong("costMicro")
            if (row > 0) {
                Text(
                    text = "${formatCredits(row)} اعتبار",
                    color = theme.secondaryText,
                    style = AppTypography.body
                )
            }
        }
        // The buttons scroll sideways instead of wrapping when they exceed the card width.
        Row(
            modifier = Modifier.actionsScroll(rememberActionsScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            if (media.isNotEmpty()) {
                // Open reuses onItemClick, the same action as tapping a thumbnail.
                ActionButton(text = "باز کردن", onClick = onItemClick, icon = ModelIcons.openIcon.value)
            }
            onPreview?.also { onPreview ->
                // Editing is offered only when at least one item is an image
                if (media.any { it.optString("mediaType").startsWith("image/") }) {
                    // The check is a MIME prefix test, so image/png qualifies and video/mp4 does
                    // not.
                    ActionButton(text = "ویرایش", onClick = onPreview, icon = ModelIcons.editIcon())
                }
            }
            onCancel?.also { onCancel ->
                if (isInProgress(generation)) {
                    // Cancel appears only while isInProgress holds and is disabled while isBusy is
                    // true.
                    ActionButton(text = "لغو", onClick = onCancel, icon = ModelIcons.cancelIcon(), enabled = !isBusy)
                }
            }
            onDelete?.also { onDelete ->
                ActionButton(text = "حذف", onClick = onDelete, icon = ModelIcons.deleteIcon(), enabled = !isBusy)
            }
        }
    }
}
