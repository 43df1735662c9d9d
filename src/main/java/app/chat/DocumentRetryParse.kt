/*
 * Asks the files service to parse a document again in a given mode and reports the outcome through
 * shared states.
 */
package app.chat

import app.media2.ApiException
import app.media2.RpcClient
import kotlinx.coroutines.CancellationException
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import org.json.JSONObject

class DocumentRetryParse(
    private val service: RpcClient,
    private val documentId: String,
    private val mode: String,
    private val attempts: MutableIntState,
    private val errorMessage: MutableState<String?>,
    private val loading: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val body = JSONObject().put("documentId", documentId).put("mode", mode)
            service.callWithRetry("/lima.files.v1.FilesService/RetryParse", body)
            // Only a successful call counts as an attempt.
            attempts.intValue++
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that a cancelled scope is not reported as a request
            // error.
            throw error
        } catch (error: Exception) {
            // A failed precondition, matched by either code or status, gets a fixed message. Other
            // errors show their own message, or a generic one when they have none.
            errorMessage.value = if (error is ApiException && (error.code == "failed_precondition" || error.status == "FAILED_PRECONDITION")) {
                "این فایل امروز بیش از حد دوباره پردازش شده است. فردا دوباره تلاش کنید."
            } else {
                error.message ?: "درخواست انجام نشد؛ دوباره تلاش کنید."
            }
        } finally {
            loading.value = false
        }
    }
}
