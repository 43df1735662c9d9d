package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject

/** Clears [error] after two seconds if it still holds the id of [item]. */
class DelayedClearCoroutine(private val item: JSONObject, private val error: MutableState<String>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // After two seconds the state is cleared only if no newer id has replaced it meanwhile.
        delay(timeMillis = 2000L)
        if (this.error.value == this.item.optString("id")) {
            this.error.value = ""
        }
    }
}
