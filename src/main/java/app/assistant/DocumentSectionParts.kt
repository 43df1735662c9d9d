package app.assistant

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.MoveToProjectAction
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** A document's delete in the documents card (DocumentSectionsContent kind 0; kind 1): CoroutineLauncher kind 1, DeleteDocument. */
class DocumentAction(
    private val scope: CoroutineScope,
    private val client: RpcClient,
    private val document: JSONObject,
    private val counter: MutableIntState,
    private val error: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        CoroutineLauncher(scope, client, document, counter, error, kind).invoke()
    }
}

/** The move dialog's «بدون پروژه» (kind 1): the conversation leaves its project (MoveToProjectAction with none). */
class MoveWithoutProjectAction(
    private val scope: CoroutineScope,
    private val projects: MutableState<*>,
    private val client: RpcClient,
    private val sourceId: String,
    private val onClose: () -> Unit,
    private val error: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = MoveToProjectAction(scope, projects, client, sourceId, null, onClose, error).invoke()
}

/** A document's row in the documents card (c_2.g): its file name and its delete ([onDelete]). */
@Composable
fun DocumentRow(document: JSONObject, onDelete: () -> Unit) {
    val colors = LimaColors.current
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(document.optString("filename"), Modifier.weight(1f), style = AppTypography.body, color = colors.foreground, maxLines = 1)
        AppButton(onClick = onDelete, text = "حذف سند", variant = ButtonVariant.Ghost, size = ButtonSize.Sm)
    }
}
