/*
 * Runs one of two click actions, chosen by variant, over Compose states it is handed: variant 0
 * drives voice input and any other value saves an assistant form. The same constructor slots hold
 * states of different types per variant (nameState is a Boolean flag in variant 0 and the name
 * text otherwise), so each branch casts them to the types its callee expects. Voice input either
 * hands a finished recording on, or picks the system speech recognizer or in-app recording by
 * mode, asking for the microphone permission when it is missing. Saving checks the name, builds a
 * JSON payload and launches SaveAssistantJob on the scope.
 */
package app.chat

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import java.io.File
import androidx.compose.runtime.MutableState
import app.assistant.SaveAssistantJob
import app.media2.RpcClient
import app.chat.ui.ChatUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every parameter is optional, but each branch dereferences its own slots with !!, so a caller
 * must fill the ones its variant uses or invoke throws a NullPointerException.
 */
@Suppress("UNCHECKED_CAST")
internal class AssistantSaveOrVoiceTask(
    private val variant: Int,
    private val mode: String? = null,
    private val launcher: ActivityResultLauncher<Intent>? = null,
    private val viewModel: ChatSession? = null,
    private val context: Context? = null,
    private val permissionLauncher: ActivityResultLauncher<String>? = null,
    private val recorder: VoiceRecorder? = null,
    private val nameState: MutableState<Any?>? = null,
    private val savingState: MutableState<String?>? = null,
    private val doneState: MutableState<Boolean>? = null,
    private val callback: (() -> Unit)? = null,
    private val scope: CoroutineScope? = null,
    private val repository: RpcClient? = null,
    private val emojiState: MutableState<String?>? = null,
    private val colorState: MutableState<String>? = null,
    private val descriptionState: MutableState<String>? = null,
    private val assistantTypeState: MutableState<String>? = null,
    private val startersState: MutableState<List<String>>? = null,
    private val modelState: MutableState<String?>? = null,
    private val reasoningState: MutableState<String?>? = null,
    private val projectState: MutableState<String?>? = null,
    private val flagState: IntState? = null,
) : () -> Unit {

    override fun invoke() {
        if (variant == 0) {
            // When the flag in nameState is true, handleRecordedFile takes over with the states
            // recast, and the early return keeps the recognizer or a new recording from starting.
            if (nameState!!.value as Boolean) {
                AssistantUtils.handleRecordedFile(
                    viewModel!!,
                    recorder!!,
                    nameState as MutableState<Boolean>,
                    savingState as MutableState<String>,
                    doneState as MutableState<File?>,
                    emojiState as MutableState<Boolean>,
                    colorState!!,
                    descriptionState as MutableState<Boolean>,
                    flagState as MutableIntState,
                    scope!!,
                    repository!!,
                )
                return
            }

            // The system recognizer is asked for Persian (fa-IR) free-form speech; its text comes
            // back through launcher's result callback, not here.
            if (mode == "VOICE_METHOD_BROWSER") {
                try {
                    launcher!!.launch(
                        Intent("android.speech.action.RECOGNIZE_SPEECH")
                            .putExtra("android.speech.extra.LANGUAGE", "fa-IR")
                            .putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form"),
                    )
                } catch (exception: Exception) {
                    // launch throws when no activity can handle the intent; the exception's
                    // message, or a Persian fallback when it has none, goes to setError.
                    viewModel!!.setError(
                        exception.message
                            ?: "تشخیص گفتار در این دستگاه در دسترس نیست."
                    )
                }
            } else if (ChatUi.checkPermissionCompat(context!!, "android.permission.RECORD_AUDIO") == 0) {
                // A result of 0 from checkPermissionCompat is taken as granted, so recording
                // starts at once.
                AssistantUtils.startRecording(recorder!!, mode, viewModel!!, savingState as MutableState<String>, nameState as MutableState<Boolean>)
            } else {
                permissionLauncher!!.launch("android.permission.RECORD_AUDIO")
            }
        } else {
            val assistantName = nameState!!.value as String
            if (assistantName.isBlank()) {
                // A blank name such as "   " stops the save with a Persian message in savingState
                // and leaves doneState as it was.
                savingState!!.value = "دستیار به یک نام نیاز دارد."
                return
            }

            doneState!!.value = true
            // Starters are trimmed and empty ones dropped: ["  Hi ", " ", ""] becomes ["Hi"].
            val starters = startersState!!.value.map { it.trim() }.filter { it.isNotEmpty() }
            // With org.json, putting a null value removes the key, so a null emoji, model,
            // reasoning effort or project is left out of the payload.
            val payload = JSONObject()
                .put("name", assistantName.trim())
                .put("emoji", emojiState!!.value)
                .put("color", colorState!!.value)
                .put("description", descriptionState!!.value.trim())
                .put("instructions", assistantTypeState!!.value.trim())
                .put("starters", JSONArray(starters))
                .put("modelId", modelState!!.value)
                .put("reasoningEffort", reasoningState!!.value)
                .put("projectId", projectState!!.value)
            // doneState was set true above and goes to SaveAssistantJob together with savingState
            // and the callback.
            scope!!.launch(
                block = SaveAssistantJob(mode.orEmpty(), payload, repository!!, callback!!, savingState!!, doneState),
            )
        }
    }
}
