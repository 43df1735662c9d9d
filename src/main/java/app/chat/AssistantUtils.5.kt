package app.chat

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.IconWithLabel
import components.OptionRow
import icons.ModelIcons
import org.json.JSONObject
import theme.AppTypography
import theme.LocalAppColors

abstract class AssistantUtils() {

    companion object {

        @JvmStatic
        @Composable
        public fun showThinkingModeLabel(
            mode: Int,
            deepResearch: Boolean,
            selected: Boolean,
            onClick: () -> Unit,
        ) {
            val theme = LocalAppColors.current
            // deepResearch is checked first in both this icon choice and the label choice, so it
            // overrides any mode. For example, mode 2 together with deepResearch shows the
            // deep-research icon, not the off icon.
            val icon =
                when {
                    deepResearch -> ModelIcons.DeepResearch.value
                    // Only mode 2 gets the off icon. Mode 1, mode 0 and any other value all share
                    // the web-search icon and differ only in label and tint.
                    mode == 2 -> ModelIcons.WebSearchOff.value
                    else -> ModelIcons.WebSearch.value
                }
            val label =
                when {
                    deepResearch -> "جست‌وجوی وب: تحقیق عمیق"
                    // Any mode other than 1 or 2, including out-of-range values, is labelled
                    // automatic.
                    mode == 1 -> "جست‌وجوی وب: همیشه"
                    mode == 2 -> "جست‌وجوی وب: خاموش"
                    else -> "جست‌وجوی وب: خودکار"
                }
            // A null tint is passed for the automatic and off states, and IconWithLabel decides
            // their colour. The accent tint is used only when deep research is on or mode is 1.
            IconWithLabel(
                icon = icon,
                label = label,
                onClick = onClick,
                selected = selected,
                tint = if (deepResearch || mode == 1) theme.accent else null,
            )
        }

        @JvmStatic
        @Composable
        public fun showHeaderWithSubtitle(
            title: String,
            subtitle: String,
            icon: ImageVector,
            selected: Boolean,
            onClick: () -> Unit,
        ) {
            // The radio button has a null onClick, so it only displays selection. The click is
            // handled by the whole OptionRow.
            OptionRow(title, onClick, icon = icon) {
                RadioButton(selected = selected, onClick = null)
            }
            // The start padding of 36dp indents the subtitle under the row's title text rather
            // than under its icon.
            Text(
                subtitle,
                modifier = Modifier
                    .padding(start = 36.dp, end = 10.dp, bottom = 4.dp),
                color = LocalAppColors.current.textSecondary,
                style = AppTypography.label
            )
        }


        /**
         * Round send button. While [canClick] is set it shows a stop square instead of
         * the send icon and a click calls [onLongClick] instead of [onClick].
         */
        @JvmStatic
        @Composable
        public fun showChatBubble(
            canClick: Boolean,
            isStopping: Boolean,
            animated: Boolean,
            onClick: () -> Unit,
            onLongClick: () -> Unit,
        ) {
            val theme = LocalAppColors.current
            // The button is highlighted when canClick or animated is set; if neither is set it is
            // muted and also disabled, because enabled then falls back to animated.
            val bubbleColor = if (canClick || animated) theme.accent else theme.surfaceMuted
            val iconColor = if (canClick || animated) theme.onAccent else theme.textSecondary
            // The stop square is disabled while a stop is already in progress.
            val enabled = if (canClick) !isStopping else animated
            // Clicks are routed by canClick alone: when set, a click calls onLongClick; otherwise
            // it calls onClick. Both callbacks can never fire from the same state.
            Box(
                modifier =
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(bubbleColor)
                    .clickable(
                        enabled = enabled,
                        onClick = { if (canClick) onLongClick() else onClick() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The 10dp rounded square has no content description. Only the send icon gives the
                // button a spoken label, so screen readers announce nothing while the stop square
                // is shown.
                if (canClick) {
                    Box(
                        modifier =
                        Modifier
                            .size(10.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(iconColor)
                    )
                } else {
                    Icon(
                        imageVector = ModelIcons.Send.value,
                        contentDescription = "ارسال",
                        modifier = Modifier.size(18.dp),
                        tint = iconColor
                    )
                }
            }
        }

        /**
         * Shows the message status as a caption line; when the status is none of the
         * known ones, shows the finish reason instead, or nothing.
         */
        @JvmStatic
        @Composable
        public fun renderResponseStatus(
            response: JSONObject,
            isLast: Boolean,
        ) {
            val theme = LocalAppColors.current
            // optString returns an empty string for a missing "status" key. That falls through to
            // the finishReason branch rather than failing, and an absent or unknown finishReason
            // shows nothing at all.
            when (response.optString("status")) {
                "MESSAGE_STATUS_ERROR" ->
                    Text(
                        "پاسخ ناموفق: " + response.optString("errorCode"),
                        color = theme.error,
                        style = AppTypography.caption
                    )
                "MESSAGE_STATUS_CANCELLED" ->
                    Text(
                        "پاسخ را متوقف کردید.",
                        color = theme.textSecondary,
                        style = AppTypography.caption
                    )
                "MESSAGE_STATUS_INTERRUPTED" ->
                    Text("پاسخ نیمه‌کاره ماند.", color = theme.textSecondary, style = AppTypography.caption)
                "MESSAGE_STATUS_STREAMING" ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The transition is remembered inside the STREAMING branch. It starts when
                        // that branch is composed and is discarded once the status changes, so a
                        // new streaming message restarts the pulse.
                        val anim = rememberInfiniteTransition(label = "typing")
                        // The alpha runs from 1 down to 0.25 over 1100 ms and then back again,
                        // because RepeatMode.Reverse makes one full pulse take 2200 ms.
                        val alpha by anim.animateFloat(
                            1f,
                            0.25f,
                            infiniteRepeatable(tween(durationMillis = 1100), RepeatMode.Reverse),
                            label = "alpha"
                        )
                        Box(
                            modifier =
                            Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(theme.accent.copy(alpha = alpha))
                        )
                        Text("در حال نوشتن…", color = theme.textSecondary, style = AppTypography.caption)
                    }
                else ->
                    when (response.optString("finishReason")) {
                        "length" ->
                            Text(
                                "پاسخ به سقف طول رسید و کامل نیست.",
                                color = theme.textSecondary,
                                style = AppTypography.caption
                            )
                        "content_filter" ->
                            Text(
                                "ارائه‌دهنده‌ی مدل این پاسخ را متوقف کرد.",
                                color = theme.textSecondary,
                                style = AppTypography.caption
                            )
                        "credit" ->
                            Text(
                                "اعتبارتان برای کامل کردن این پاسخ کافی نبود.",
                                color = theme.textSecondary,
                                style = AppTypography.caption
                            )
                        else -> {}
                    }
            }
        }

        /** Deep-thinking toggle button; shows the effort level while deep thinking is on. */
        @JvmStatic
        @Composable
        public fun showThoughtPanel(
            deepThinking: Boolean,
            effort: String,
            selected: Boolean,
            onClick: () -> Unit,
        ) {
            val theme = LocalAppColors.current
            // effortLabel is applied to effort only while deepThinking is on. When it is off, the
            // effort value is ignored entirely.
            val label =
                if (deepThinking) "فکر عمیق: ${effortLabel(effort)}" else "فکر عمیق: خاموش"
            Row(
                modifier =
                Modifier
                    .height(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(enabled = selected, onClick = onClick)
                    .semantics { contentDescription = label }
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val tint =
                    if (!selected) {
                        (theme.textSecondary).copy(alpha = 0.5f)
                    } else if (deepThinking) {
                        theme.accent
                    } else {
                        theme.textSecondary
                    }
                Icon(
                    imageVector = ModelIcons.Thinking.value,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = tint
                )
                // The effort text reuses the icon's tint, so it dims together with the icon when
                // the button is not selected.
                if (deepThinking) {
                    Text(
                        text = effortLabel(effort),
                        color = tint,
                        maxLines = 1,
                        style = AppTypography.label
                    )
                }
            }
        }
    }

}
