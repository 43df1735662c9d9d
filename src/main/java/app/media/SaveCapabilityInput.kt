/*
 * A suspend block whose only outcomes are the error message and the sheet; the pick itself is
 * never written. A thrown request error leaves the message null and the sheet open, while loading
 * still turns off.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.media

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * The save block of app.chat.FormSubmitAction kind 2, which hands it to startLoading: the model picked in the
 * studio's model sheet becomes [capability]'s model. The pick ([input], a model id) is checked against the models
 * the service lists for the capability now (LlmService/ListModels): one no longer listed or locked on the user's
 * plan is refused with its message in [error] and the sheet stays open for another pick; otherwise the pick stands
 * in [input] and the sheet closes. [loading] is on meanwhile.
 */
@Suppress("UNCHECKED_CAST")
class SaveCapabilityInput(
    private val input: MutableState<*>,
    private val api: RpcClient,
    private val sheet: SheetState,
    private val capability: String,
    private val loading: MutableState<*>,
    private val error: MutableState<*>,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val saving = loading as MutableState<Boolean>
        val message = error as MutableState<String?>
        saving.value = true
        // A message from an earlier pick is cleared first.
        message.value = null
        try {
            val id = input.value as String
            val models = optObjectList("models", api.call("/lima.llm.v1.LlmService/ListModels", JSONObject()))
                .filter { normalizeCapability(it.optString("capability")) == normalizeCapability(capability) }
            val model = models.firstOrNull { it.optString("id") == id }
            // A missing model is tested before a locked one; a listed, unlocked model gives null.
            message.value = when {
                model == null -> "این مدل دیگر در دسترس نیست."
                model.optBoolean("locked") -> "این مدل با طرح فعلی شما باز نیست."
                else -> null
            }
            // hide() suspends until the sheet is hidden, so loading stays on until then.
            if (message.value == null) sheet.hide()
        } finally {
            saving.value = false
        }
    }
}
