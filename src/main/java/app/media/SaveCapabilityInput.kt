@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.media

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlin.coroutines.Continuation

/**
 * The save block of app.chat.FormSubmitAction kind 2, which hands it to startLoading. The first commit holds
 * only this call: no line builds a kind-2 action and none names the call the input is saved through, so the
 * block stands in the form its caller takes and saves nothing; run, it fails and startLoading shows the error.
 */
class SaveCapabilityInput(
    private val input: MutableState<*>,
    private val api: RpcClient,
    private val sheet: SheetState,
    private val capability: String,
    private val loading: MutableState<*>,
    private val error: MutableState<*>,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke(): Unit = throw UnsupportedOperationException("ذخیره انجام نشد.")
}
