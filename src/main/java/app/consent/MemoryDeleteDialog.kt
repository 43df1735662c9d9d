/*
 * Draws the contents of a confirmation dialog for three cases: ending a session, clearing all
 * memory, or deleting one memory. The same flags choose the title, the explanation and the confirm
 * label. The dialog does no work itself: cancel hands visibleState to a StateResetter, and confirm
 * builds a ResendCodeAction from every state, the cache and the client. As a ContentRenderer it
 * draws into whatever ColumnScope its caller supplies.
 */
package app.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.StateResetter
import app.content.AppIcons
import app.lima.theme.ButtonVariant as ButtonKind
import app.media2.RpcClient
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors

internal class MemoryDeleteDialog(
    private val visibleState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val resultCache: SnapshotStateMap<String, String>,
    private val targetId: String,
    private val onDismiss: Navigator,
    private val rpcClient: RpcClient,
    private val isSession: Boolean,
    private val isMemoryMode: Boolean
) : ContentRenderer {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            text = when {
                isSession -> "خاتمه دادن این نشست؟"
                isMemoryMode -> "همهٔ حافظه پاک شود؟"
                else -> "حذف حافظه؟"
            },
            style = AppTypography.title
        )
        Text(
            text = when {
                isSession -> "این دستگاه برای دسترسی دوباره باید وارد حساب شود."
                isMemoryMode -> "همهٔ چیزهایی که به حافظه سپرده‌اید پاک می‌شود و بازگردانده نمی‌شود."
                else -> "این اطلاعات از حساب شما پاک می‌شود و قابل بازگرداندن نیست."
            },
            color = LimaColors.local.current.mutedText,
            style = AppTypography.body
        )
        // The buttons are packed toward the row's end edge with 8 dp between them.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End), modifier = Modifier.fillMaxWidth()) {
            // remember has no keys here, so the cancel callback is built once at this position and
            // kept across recompositions.
            AuthButton(onClick = remember { StateResetter(visibleState, 23) }, text = "انصراف", kind = ButtonKind.Outline, icon = AppIcons.Sm)
            AuthButton(
                onClick = remember(onDismiss, isSession, rpcClient, targetId, isMemoryMode) {
                    ResendCodeAction(
                        visibleState = visibleState,
                        pendingState = pendingState,
                        errorState = errorState,
                        loadingState = loadingState,
                        resultCache = resultCache,
                        targetId = targetId,
                        onDismiss = onDismiss,
                        rpcClient = rpcClient,
                        isSession = isSession,
                        isMemoryMode = isMemoryMode
                    )
                },
                text = when {
                    isSession -> "خاتمه دادن"
                    isMemoryMode -> "پاک کردن"
                    else -> "حذف"
                },
                kind = ButtonKind.Destructive,
                icon = AppIcons.Sm
            )
        }
    }
}
