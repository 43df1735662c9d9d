/*
 * Provides three chat-screen building blocks in Compose: an input bar wrapper, a bordered analysis
 * card with an optional action row, and a dimmed overlay that hosts a centered panel. They share
 * no state. Each draws only from its parameters, taking colors from the passed theme object.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.content.UiHelpers
import app.lima.theme.bg0
import app.lima.theme.bg1
import app.lima.theme.text200
import app.media2.RpcClient
import app.lima.theme.AppButton
import app.lima.theme.ButtonSize

/**
 * Reads session.isProcessing() while composing and passes that flag, with the submit and cancel
 * callbacks, to UiHelpers.ChatInputBar, adding no layout of its own.
 */
@Composable
fun chatInputSection(
    client: RpcClient,
    session: ChatSession,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
) {
    UiHelpers.ChatInputBar(client, session.isProcessing(), onSubmit, onCancel)
}

@Composable
fun analysisSection(
    colors: AppTheme,
    title: String,
    body: AnnotatedString,
    onRunAnalysis: (() -> Unit)?,
) {
    // Clip and border use the same 16.dp rounded shape, so the fill and the outline share corners;
    // clipping before the background keeps the bg0 fill inside the rounded edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(colors.bg0)
            .border(1.dp, colors.border, RoundedCornerShape(16.dp)),
    ) {
        // An empty title skips the header Text entirely, so no padded blank line sits above the
        // body.
        if (title.isNotEmpty()) {
            Text(
                title,
                Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                color = colors.text200,
                style = AppTypography.body,
            )
        }
        // Wrapping the body in SelectionContainer lets the user select and copy the analysis text,
        // and the AnnotatedString keeps its span styling.
        SelectionContainer {
            Text(body)
        }
        // Analyses that can only run in the web version offer a shortcut there.
        if (onRunAnalysis != null) {
            // The bg1 background sets this row apart from the bg0 card above it, and spacedBy puts
            // 8.dp between the label and the button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.bg1)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The weight(1f) modifier gives the label all the width the button leaves, so the
                // button keeps its natural size.
                Text(
                    "\u0627\u06cc\u0646 \u062a\u062d\u0644\u06cc\u0644 \u062f\u0631 \u0645\u0631\u0648\u0631\u06af\u0631 \u0627\u062c\u0631\u0627 \u0645\u06cc\u200c\u0634\u0648\u062f",
                    Modifier.weight(1f).align(Alignment.CenterVertically),
                    color = colors.text200,
                    style = AppTypography.body,
                )
                // onRunAnalysis is known non-null inside this branch, so it is passed straight
                // through as the click handler.
                AppButton(
                    onClick = onRunAnalysis,
                    text = "\u0627\u062c\u0631\u0627 \u062f\u0631 \u0646\u0633\u062e\u0647 \u0648\u0628",
                    size = ButtonSize.Sm,
                )
            }
        }
    }
}

@Composable
fun overlayScrim(
    onDismiss: () -> Unit,
    colors: AppTheme,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Dimmed full-screen backdrop; tapping it dismisses the overlay without a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onDismiss),
    ) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // The bg0 background makes the centered panel opaque over the 30% black scrim, and the
            // header is placed above the content in column order.
            Column(Modifier.align(Alignment.Center).background(colors.bg0)) {
                header()
                content()
            }
        }
    }
}
