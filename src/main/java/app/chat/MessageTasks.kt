/*
 * Holds the steps that resend a conversation turn and a small helper for Persian input.
 * RegenerateTask drops the reply being replaced from the local list, then hands the same body to
 * uploadVoiceMessage. GenerationCreator copies a draft with new content and an edit marker, then
 * runs it through ModelListLoader2's edit path (kind 2). LanguageHelpers checks a text for
 * Arabic-script characters and converts its digits.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import app.config.ChatConfig
import app.lima.theme.DateFormatter
import app.media2.RpcClient
import org.json.JSONObject

/**
 * StreamingLambda's regenerate step: the replaced reply leaves the list and its successor comes through the first
 * commit's send (AssistantUtils.uploadVoiceMessage as a resend: RegenerateLast, no recording, the composer kept).
 */
internal class RegenerateTask(
    private val body: JSONObject,
    private val conversation: ChatConversation,
    private val requestJson: MutableState<Any?>,
    private val isSending: MutableState<Any?>,
    private val streamText: MutableState<Any?>,
    private val messages: MutableIntState,
    private val onError: Function1<Any?, Any?>,
    private val streamingToolInput: MutableState<Any?>,
    private val messageText: MutableState<Any?>,
    private val errorText: MutableState<Any?>,
    private val continuation: Any?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The reply is removed by id before the resend, so the list never shows the old and the
        // new reply together; a body without replacesMessageId removes only messages whose own id
        // is empty.
        val replaced = body.optString("replacesMessageId")
        conversation.messages = conversation.messages.filterNot { it.optString("id") == replaced }
        // The generic states are cast to the concrete types uploadVoiceMessage takes, and the
        // casts are unchecked, so the caller must pass states that already hold those types.
        @Suppress("UNCHECKED_CAST")
        AssistantUtils.uploadVoiceMessage(
            conversation, requestJson as MutableState<String>, isSending as MutableState<Boolean>, streamText as MutableState<java.io.File?>,
            messages, onError as (String) -> Unit, streamingToolInput, messageText, errorText, body, true,
        )
    }
}

/** SendMessageAction's edit-mode step: [draft] sent again with [text] in place of its content. */
internal class GenerationCreator(
    private val draftId: String,
    private val draft: JSONObject,
    private val text: String,
    private val attachments: ChatConfig,
    private val conversation: ChatConversation,
    private val api: RpcClient,
    private val isLoading: MutableState<Boolean>,
    private val isStreaming: MutableState<Boolean>,
    private val isSending: MutableState<Boolean>,
    private val editState: MutableState<String>,
    private val inputText: MutableState<String>,
    private val selectedModel: IntState,
    private val continuation: Any?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The draft is copied through its string form, so the caller's draft object stays
        // unchanged. For example, a draft {content:"hi"} with text "hello" sends {content:"hello",
        // editsMessageId:draftId, conversationId:...}.
        val body = JSONObject(draft.toString()).put("content", text).put("editsMessageId", draftId)
            .put("conversationId", conversation.conversationId)
        // Kind 2 skips ModelListLoader2's emptying of the input and items, so the composer's text
        // survives the edit. isLoading fills both the result slot and the items slot, and the
        // result callback returns its argument.
        ModelListLoader2(body, conversation, editState, isSending, isStreaming, selectedModel, { it }, isLoading, inputText, isLoading, null, 2)()
    }
}

/** The AUTO language setting's check and conversion of a question typed in Persian (digits to English ones). */
internal object LanguageHelpers {
    /**
     * True when any character falls in U+0600 to U+06FF, the Unicode Arabic block, which includes
     * Persian letters and Persian digits; an empty string gives false.
     */
    fun isPersian(text: String): Boolean = text.any { it in '\u0600'..'\u06FF' }

    fun toEnglish(text: String): String = DateFormatter.toEnglishDigits(text)
}
