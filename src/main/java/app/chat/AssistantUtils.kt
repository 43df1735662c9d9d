package app.chat

import P.MutableState
import app.support.ui.SupportScreens
import androidx.compose.ui.graphics.Color
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import app.icons.ModelIcons

internal object AssistantUtils {
    val colorPalette = mapOf(
        "violet" to Color(0xFFEDE9FE),
        "blue" to Color(0xFFE0F2FE),
        "teal" to Color(0xFFCCFBF1),
        "green" to Color(0xFFD1FAE5),
        "amber" to Color(0xFFFEF3C7),
        "orange" to Color(0xFFFFEDD5),
        "rose" to Color(0xFFFFE4E6),
        "slate" to Color(0xFFE2E8F0)
    )

    fun startRecording(
        recorder: VoiceRecorder,
        initialTranscript: String?,
        chat: ChatConversation,
        transcript: MutableState<String>,
        isRecording: MutableState<Boolean>
    ) = try {
        recorder.start()
        // The transcript and flags change only after recorder.start() succeeds. A failure leaves
        // them untouched and shows the exception message, or a fixed fallback text when it has
        // none.
        transcript.value = initialTranscript.orEmpty()
        isRecording.value = true
        chat.error = null
    } catch (exception: Exception) {
        chat.error = exception.message ?: "ضبط صدا شروع نشد."
    }

    fun buildChatItems(chat: ChatConversation, generations: MutableState<List<JSONObject>>): List<ChatItem> {
        val messages = chat.messages
        val generationItemsRaw = generations.value

        // While more message pages remain, drop generations older than the first loaded message.
        val generationItems = if (chat.nextPageToken.isNotEmpty()) {
            val oldestMessageAt = messages.firstOrNull()?.let(SupportScreens::parseCreatedAt)
            // When the first message has no parseable time (Long.MAX_VALUE) or there are no
            // messages, no cutoff exists and every generation is kept.
            if (oldestMessageAt == null || oldestMessageAt == Long.MAX_VALUE) {
                generationItemsRaw
            } else {
                generationItemsRaw.filter { generation ->
                    val createdAt = SupportScreens.parseCreatedAt(generation)
                    // Generations without a parseable time are kept, and they sort after
                    // everything else.
                    createdAt == Long.MAX_VALUE || createdAt >= oldestMessageAt
                }
            }
        } else {
            generationItemsRaw
        }

        // The "m:" and "g:" prefixes keep message and generation keys distinct when ids collide.
        val merged = messages.map { ChatItem("m:${it.optString("id")}", it, false) } +
            generationItems.map { ChatItem("g:${it.optString("id")}", it, true) }
        val createdAtValues = merged.map { SupportScreens.parseCreatedAt(it.payload) }.toMutableList()

        // A message without a timestamp takes the sort time of the message after it.
        for (index in messages.lastIndex - 1 downTo 0) {
            val currentCreatedAt = messages[index].optString("createdAt")
            if (currentCreatedAt.isEmpty()) {
                // Messages come first in merged, so a message index is also its index in
                // createdAtValues. The walk runs from the second-to-last message back to the
                // first, so a run of untimestamped messages all inherit the next timestamped one's
                // value.
                createdAtValues[index] = createdAtValues[index + 1]
            }
        }

        // Indices are sorted instead of items so each item keeps its adjusted time. sortedWith is
        // stable, so on equal times messages stay ahead of generations and keep their order.
        return merged.indices.sortedWith(compareBy { createdAtValues[it] }).map { merged[it] }
    }

    @JvmStatic
    fun launchRecording(
        scope: CoroutineScope,
        viewModel: ChatConversation,
        state: MutableState<*>,
        action: suspend () -> Unit
    ) {
        scope.launch {
            viewModel.error = null
            // A failed step is reported on the conversation instead of ending the screen.
            try {
                action.invoke()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                viewModel.error = e.message ?: "درخواست انجام نشد؛ دوباره تلاش کنید."
            }
        }
    }

    fun isFileSaved(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value

    /**
     * Writing triples are (label, prompt prefix, icon). Study triples put the icon second.
     */
    val writingPrompts = listOf(
        Triple(
            "نوشتن ایمیل",
            "یک ایمیل رسمی بنویس دربارهٔ ",
            ModelIcons.emailIcon.value
        ),
        Triple(
            "ترجمه",
            "این متن را به انگلیسی ترجمه کن:\n",
            ModelIcons.translateIcon.value
        ),
        Triple(
            "خلاصه‌کردن",
            "این متن را در چند خط خلاصه کن:\n",
            ModelIcons.summarizeIcon.value
        ),
        Triple(
            "توضیح کد",
            "این کد را خط به خط توضیح بده:\n",
            ModelIcons.codeIcon.value
        )
    )
    val studyPrompts = listOf(
        Triple(
            "فلش‌کارت بساز",
            ModelIcons.flashcardsIcon.value,
            "از مطالب این گفتگو و فایل‌هایش فلش‌کارت بساز."
        ),
        Triple(
            "آزمونک بگیر",
            ModelIcons.quizIcon.value,
            "از مطالب این گفتگو و فایل‌هایش یک آزمونک چندگزینه‌ای از من بگیر."
        )
    )

    /** launchRecording under the name ItemActionTask launches the artifact dialog's fetches by. */
    fun launchInSettingsScope(scope: CoroutineScope, viewModel: ChatConversation, state: MutableState<*>, action: suspend () -> Unit) =
        launchRecording(scope, viewModel, state, action)
}
