/*
 * Gives ChatConversation's members and the chat list's actions the alias names and accessor
 * functions that the list and row code call them by, and adds no behavior beyond forwarding. Each
 * typealias points at an existing type, the extension functions read the conversation's
 * properties, and ContentParser forwards to splitAnalysis.
 */
package app.chat

import org.json.JSONArray
import org.json.JSONObject

// The message list's actions and the chat model's members under the names ChatListContent and
// ChatMessageContent call them by.

/** A question's "remember this": its text saved as a memory (AddMemory), the memories read again. */
typealias EntityState = MemoryEditLambda
/** A question's image: its URL read (GetAssetURL) and opened. */
typealias SessionCallback = MessageIdHandler
/** A reply's regenerate (RegenerateLast in its place). */
typealias ReplyMessageHandler = StreamingLambda
/** A reply's feedback (SetMessageFeedback; the same again clears it). */
typealias SessionStore = FeedbackSubmitAction
/** A reply's source chip: a web page opened, or a document's page shown. */
typealias AnalysisSplitter = CitationClickHandler
/** The list's row keys (tag 3: a row's key), read through the rows at an index. */
typealias ChatListKey = ResultMapper
typealias ListKeyProvider = A.D_2
internal typealias ListTypeProvider = ListItemLambda
typealias MemoryOfferState = MemoryStatus

/** The page token of the older messages; empty once the first page is read. */
val ChatConversation.olderCursor: String get() = nextPageToken
/**
 * messages() returns the list property itself, while getMessages builds a new JSONArray from the
 * list as it is at call time.
 */
fun ChatConversation.messages(): List<JSONObject> = messages
fun ChatConversation.getMessages(): JSONArray = JSONArray(messages)
fun ChatConversation.isStreaming(): Boolean = streaming

/** A question's content read for its own text: the text before its trailing analysis block, then the block's text. */
object ContentParser {
    /**
     * Returns the pair from splitAnalysis unchanged: first the text before the block, then the
     * block's text.
     */
    fun parse(content: String): Pair<String, String> = app.assistant2.splitAnalysis(content)
}

/** ChatCallback kind 3's sink of a reply's sentences: the voice conversation's speaker. */
typealias ItemSink = TextToSpeechSpeaker
