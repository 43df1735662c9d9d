package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.buttons.ButtonSize
import app.buttons.ButtonVariant
import app.components.AuthButton
import app.components.TextField
import app.icons.ImageModel
import app.json.jsonArrayToList
import app.media2.RpcClient
import app.progress.LoadingSpinner
import app.touch.AppTypography
import app.touch.LocalAppTheme
import app.touch.StringFormatter
import org.json.JSONObject

@Composable
fun renderMessage(
    status: MemoryStatus,
    onRememberClick: () -> Unit,
    showEditAction: Boolean,
    isEditing: Boolean,
    onEditClick: () -> Unit,
    onPrimaryAction: () -> Unit,
    onTextChange: (String) -> Unit,
    message: JSONObject,
    rpc: RpcClient,
    maxWidth: Dp,
    documentTitles: Map<String, String>,
    onDocumentClick: (String) -> Unit,
    onImageClick: (String) -> Unit,
) {
    val theme = LocalAppTheme.current

    // ---------------- تحلیل متن مدل ----------------
    val content = message.optString("content")
    // Only plainText is shown below; analysisText is split off here and not rendered by this
    // function.
    val (plainText, analysisText) = splitAnalysis(content)

    if (isEditing) {
        // حالت ویرایش
        var editedText by rememberSaveable(message.optString("id")) { mutableStateOf(plainText) }
        Column(
                modifier =
                        Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(22.dp))
                                .background(theme.cardBackground)
                                .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            TextField(
                    value = editedText,
                    onValueChange = { editedText = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = AppTypography.body,
                    singleLine = false
            )

            Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
            ) {
                AuthButton(
                        text = "لغو",
                        onClick = onPrimaryAction,
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Sm
                )
                AuthButton(
                        text = "ارسال ویرایش",
                        onClick = { onTextChange(editedText) },
                        enabled =
                                !editedText.isBlank() &&
                                        editedText.trim() != plainText.trim(),
                        size = ButtonSize.Sm
                )
            }
        }
    } else {
        // حالت نمایش
        Column(
                modifier =
                        Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.End
        ) {
            // پیوست‌های سند
            val documentIds = jsonArrayToList<String>(message.optJSONArray("documentIds"))
            documentIds.forEach { documentId ->
                val docTitle = documentTitles[documentId] ?: "مشاهدهٔ سند"
                Row(
                        modifier =
                                Modifier
                                        .clip(CircleShape)
                                        .background(theme.cardBackground)
                                        .clickable(onClick = { onDocumentClick(documentId) })
                                        .heightIn(min = 36.dp)
                                        .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(ImageModel.documentIcon, null, modifier = Modifier.size(14.dp), tint = theme.textSecondary)
                    Text(
                            text = docTitle,
                            color = theme.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTypography.caption
                    )
                }
            }

            // تصاویر
            val images = jsonArrayToList<String>(message.optJSONArray("imageIds"))
            images.forEach { imageId ->
                ImagePromptField(rpc, imageId) { onImageClick(imageId) }
            }

            // پیام صوتی
            if (message.optInt("voiceDurationMs") > 0) {
                Row(
                        modifier =
                                Modifier
                                        .clip(CircleShape)
                                        .background(theme.cardBackground)
                                        .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(ImageModel.voiceIcon, null, modifier = Modifier.size(14.dp), tint = theme.textSecondary)
                    Text(
                            text =
                                    "پیام صوتی · ${StringFormatter.formatNumber(message.optInt("voiceDurationMs") / 1000)} ثانیه",
                            style = AppTypography.caption
                    )
                }
            }

            // متن پیام
            if (plainText.isNotEmpty()) {
                Box(
                        modifier =
                                Modifier
                                        .width(maxWidth)
                                        .clip(RoundedCornerShape(22.dp))
                                        .background(theme.cardBackground)
                                        .padding(horizontal = 18.dp, vertical = 10.dp)
                ) {
                    Text(text = plainText, color = theme.textPrimary, style = AppTypography.body)
                }
            }

            // ---------------- ناحیهٔ وضعیت ----------------
            Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // The when is exhaustive over MemoryStatus, so adding a status requires a branch
                // here. Note the pairing as written: Thinking shows the remember action, Error
                // shows a spinner, and Edited shows the saved icon.
                when (status) {
                    MemoryStatus.Idle -> { /* هیچ */ }
                    MemoryStatus.Thinking -> {
                        IconWithLabel(ImageModel.memoryIcon, "به خاطر بسپار", onRememberClick)
                    }
                    // The fixed 36 dp box keeps the row height the same as the icon-label actions
                    // so the layout does not jump when the status changes.
                    MemoryStatus.Error -> Box(
                            modifier = Modifier.size(36.dp),
                            contentAlignment = Alignment.Center
                    ) {
                        LoadingSpinner(size = 16.dp)
                    }
                    MemoryStatus.Edited -> Box(
                            modifier =
                                    Modifier.size(36.dp)
                                            .semantics { role = Role.Image },
                            contentAlignment = Alignment.Center
                    ) {
                        Icon(ImageModel.savedIcon, null, modifier = Modifier.size(16.dp), tint = theme.accent)
                    }
                }

                // The edit action is offered only for messages with no voice length; a positive or
                // negative voiceDurationMs hides it, and a missing key reads as 0, so text-only
                // messages keep it.
                if (showEditAction && message.optInt("voiceDurationMs") == 0) {
                    IconWithLabel(ImageModel.editIcon, "ویرایش پرسش", onEditClick)
                }
            }
        }
    }
}
