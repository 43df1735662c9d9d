package app.assistant2

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * The signed-in account as the main screen shows it: GetMe's user, GetProfile's profile and the
 * ListProducts reply, each null while unknown or when its call failed.
 */
class AccountViewModel(private val session: AssistantSession) {
    val user = mutableStateOf<JSONObject?>(null)
    val profile = mutableStateOf<JSONObject?>(null)
    val products = mutableStateOf<JSONObject?>(null)

    /** Loads the three together; each fetcher turns its own failure into null. */
    suspend fun load() = coroutineScope {
        val me = async { GetMeFetcher(session).invoke(this) }
        val details = async { GetProfileFetcher(session).invoke(this) }
        val catalogue = async { ListProductsFetcher(session).invoke(this) }
        user.value = me.await()
        profile.value = details.await()
        products.value = catalogue.await()
    }
}
