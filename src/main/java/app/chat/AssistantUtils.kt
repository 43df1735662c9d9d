package app.chat

import P.MutableState
import app.support.ui.SupportScreens
import androidx.compose.ui.graphics.Color
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import app.icons.ModelIcons
import androidx.compose.runtime.MutableIntState
import app.media2.RpcClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.content.AppIcons
import app.lima.theme.AppTypography
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.ui.helpers.AuthButton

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

    fun onRecordingFinished(
        onResult: (String) -> Unit,
        textState: MutableState<String>,
        transcriptState: MutableState<String>,
        itemsState: MutableState<List<Any?>>,
        voiceFileState: MutableState<File?>,
        durationState: MutableIntState,
        text: String,
        saved: Boolean
    ) {
        textState.value = text
        // An unsaved result discards the recording: the file is deleted, the state cleared and the
        // duration reset to zero. A saved result keeps all of it; the text is stored and passed on in
        // both cases.
        if (!saved) {
            transcriptState.value = ""
            itemsState.value = emptyList()
            voiceFileState.value?.delete()
            voiceFileState.value = null
            updateDuration(0, durationState)
        }
        onResult(text)
    }

    suspend fun uploadVoiceMessage(
        session: ChatConversation,
        responseJson: MutableState<String>,
        sendingState: MutableState<Boolean>,
        voiceFileState: MutableState<File?>,
        durationState: MutableIntState,
        appendSegment: (String) -> Unit,
        resultState: MutableState<Boolean>,
        messageState: MutableState<String?>,
        pendingState: MutableState<Boolean>,
        payloadJson: JSONObject,
        hasCache: Boolean = false,
        skipVoice: Boolean = false
    ) {
        // The payload is kept as text before the voice data is added, so the stored copy never holds
        // the encoded recording.
        responseJson.value = payloadJson.toString()
        // The sending flag starts true only for a cached or voice-skipped send, the cases that attach
        // no recording.
        sendingState.value = hasCache || skipVoice
        session.setStreaming(true)
        try {
            // The recorded voice is attached only to a plain new message.
            if (!hasCache && !skipVoice) {
            val file = voiceFileState.value
            if (file != null) {
                val voiceData: String = withContext(Dispatchers.IO, readVoiceData(file))
                payloadJson.put(
                    "voice",
                    JSONObject().put("data", voiceData).put("format", "m4a").put("durationMs", durationState.intValue)
                )
            }
        }

        val handler = SearchFilterHandler(
            hasCache,
            skipVoice,
            appendSegment,
            resultState,
            messageState,
            pendingState,
            voiceFileState,
            durationState
        )
        session.sendMessage(payloadJson, { it }, hasCache)
        // Once the reply is in, the composer is emptied and the sent recording let go.
        handler("")
        } finally {
        if (!session.hasDraft()) {
            responseJson.value = ""
        }
        session.setStreaming(false)
        }
    }

    fun handleRecordedFile(
        session: ChatConversation,
        recorder: VoiceRecorder,
        processingState: MutableState<Boolean>,
        voiceMethodState: MutableState<String>,
        metaJson: MutableState<File?>,
        recordingState: MutableState<Boolean>,
        savedFlag: MutableState<String>,
        cseIsStarted: MutableState<Boolean>,
        durationMs: MutableIntState,
        scope: CoroutineScope,
        rpc: RpcClient
    ) {
        try {
            val cached = recorder.stop()
            val f: File = cached.first
            val dur: Int = cached.second
            processingState.value = false
            // Server transcription takes the file as it is, with no size limit, and hands the work to
            // a coroutine; the local path below returns before that step is reached.
            if (voiceMethodState.value == "VOICE_METHOD_SERVER") {
                metaJson.value = f
                updateDuration(dur, durationMs)
                setRecording(recordingState, true)
                launchRecording(scope, session, cseIsStarted, VoiceTranscriber(rpc, f, dur, session, savedFlag, metaJson, durationMs, recordingState))
                return
            }
            // The limit is 4 MiB, 4 * 1024 * 1024 = 4194304 bytes; a larger file is deleted and never
            // stored.
            if (f.length() > 4L * 1024L * 1024L) {
                f.delete()
                session.setError("فایل صدا از ۴ مگابایت بزرگ\u200cتر است.")
                return
            }
            // The previous recording is deleted before the new one replaces it, so only one file stays
            // on disk.
            metaJson.value?.delete()
            metaJson.value = f
            updateDuration(dur, durationMs)
        } catch (e: Exception) {
            // A failed stop also ends processing; with no exception message a fixed text is shown.
            processingState.value = false
            session.setError(e.message ?: "ضبط بسیار کوتاه بود یا ذخیره نشد.")
        }
    }

    fun setSending(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    fun updateDuration(dur: Int, state: MutableIntState) { state.intValue = dur }
    fun setRecording(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    @Composable
    fun DocumentItem(item: JSONObject, selected: Boolean, onClick: () -> Unit) {
        val c = LocalAppColors.current
        val parseState = item.optString("parseState")
        val isImage = item.optString("type") == "image"
        val state = when {
            // Images show no parse status.
            isImage -> ""
            // Pending and parsing both read as in progress; a failed parse is checked before
            // extract quality, so a failed document never shows the no-text label.
            parseState in listOf("DOCUMENT_PARSE_STATE_PENDING", "DOCUMENT_PARSE_STATE_PARSING") -> " · پردازش…"
            parseState == "DOCUMENT_PARSE_STATE_FAILED" -> " · خطا"
            // Reached only for non-image documents whose parse state is neither pending, parsing
            // nor failed.
            item.optString("extractQuality") == "EXTRACT_QUALITY_NONE" -> " · متن ندارد"
            else -> ""
        }
        Row(
            modifier = Modifier.height(32.dp).clip(CircleShape).background(c.attachmentBackground)
                .padding(start = 10.dp, end = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                if (isImage) ModelIcons.image else ModelIcons.document,
                null,
                Modifier.size(12.dp),
                tint = c.attachmentIcon,
            )
            Text(
                "${item.optString("filename").ifBlank { "پیوست" }}$state",
                modifier = Modifier.widthIn(max = 150.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.small,
            )
            // The remove button is enabled only while the item is selected; otherwise clicks are
            // ignored.
            AuthButton.IconButton(
                icon = ModelIcons.close,
                contentDescription = "حذف پیوست",
                onClick = onClick,
                size = AppIcons.IconXs,
                enabled = selected,
            )
        }
    }
}
