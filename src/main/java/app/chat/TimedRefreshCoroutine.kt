/*
 * Waits out the configured maximum recording time, then passes the recording and its related
 * states to handleRecordedFile. This happens only if recording is enabled when run starts.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chat.AssistantUtils.handleRecordedFile
import app.media2.RpcClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject

internal class TimedRefreshCoroutine(
    private val enabledState: MutableState<Boolean>,
    private val configState: MutableState<JSONObject?>,
    private val repo: VoiceRecorder,
    private val viewModel: ChatSession,
    private val idState: MutableState<String>,
    private val filterState: MutableState<File?>,
    private val sortState: MutableIntState,
    private val pageState: MutableState<Boolean>,
    private val scope: RpcClient,
    private val refreshState: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val flagState: MutableState<Boolean>
) {
    suspend fun run() {
        if (!enabledState.value) return
        // Defaults to 120 when there is no config or no such key, and never drops below 1. A
        // maxSeconds of 30 waits 30000 ms; 0 or a negative value waits 1000 ms.
        val maxSec = (configState.value?.optInt("maxSeconds", 120) ?: 120).coerceAtLeast(1)
        // enabledState is not read again after this wait.
        delay(maxSec * 1000L)
        handleRecordedFile(viewModel, repo, enabledState, idState, filterState, pageState, refreshState, flagState, sortState, coroutineScope, scope)
    }
}
