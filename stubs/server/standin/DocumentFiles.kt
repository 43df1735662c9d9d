// The backend stand-in's FilesService for the documents a user uploads (not the real service): CreateUpload
// hands out a PUT URL, CompleteUpload makes a document of the bytes put there, whose parse state moves on at
// each read (GetDocument: pending, parsing, then ready or failed), GetDocumentContent gives its text page by
// page, RetryParse reads it again (three times a day at most). The parser is a plain stand-in: text files
// as they are (pages split at form feeds), a PDF's text-showing strings per page (no OCR), Office files'
// XML text; other types fail as unsupported. SendMessage's reply notes what of them a message carried.
package standin

import java.time.Instant
import java.util.zip.ZipInputStream
import org.json.JSONArray
import org.json.JSONObject

internal class DocumentFiles(private val standIn: StandIn) {

    /** The uploads not yet completed, the bytes of each document, its pages once parsed, its retries, and a test's request to interrupt the next parse. */
    object Store {
        val uploads = java.util.concurrent.ConcurrentHashMap<String, JSONObject>()
        val files = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
        val pages = java.util.concurrent.ConcurrentHashMap<String, List<String>>()
        val retries = java.util.concurrent.ConcurrentHashMap<String, MutableList<Instant>>()
        @Volatile var interruptNextParse = false
    }

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val owner = call.session.user.id
        fun document() = standIn.documents[body.optString("documentId")]?.takeIf { it.optString("owner") == owner }
            ?: throw RpcError("not_found", "سند پیدا نشد")
        return when (method) {
            "CreateUpload" -> {
                val id = "u" + java.util.UUID.randomUUID().toString().replace("-", "").take(12)
                standIn.uploads[id] = body
                Store.uploads[id] = JSONObject(body.toString()).put("owner", owner)
                JSONObject().put("url", "${standIn.origin}/uploads/$id").put("uploadId", id)
            }
            "CompleteUpload" -> {
                val id = body.optString("uploadId")
                val bytes = standIn.assets[id] ?: throw RpcError("failed_precondition", "فایل هنوز بارگذاری نشده است")
                val upload = Store.uploads[id]?.takeIf { it.optString("owner") == owner } ?: throw RpcError("not_found", "آپلود پیدا نشد")
                Store.uploads.remove(id)
                standIn.assets.remove(id)
                val documentId = "d" + id.drop(1)
                Store.files[documentId] = bytes
                standIn.documents[documentId] = JSONObject().put("id", documentId).put("owner", owner)
                    .put("filename", upload.optString("filename")).put("contentType", upload.optString("contentType"))
                    .put("sizeBytes", bytes.size.toString()).put("conversationId", body.optString("conversationId"))
                    .put("projectId", body.optString("projectId")).put("createdAt", Instant.now().toString())
                    .put("parseState", "DOCUMENT_PARSE_STATE_PENDING")
                JSONObject().put("documentId", documentId)
            }
            "GetDocument" -> JSONObject().put("document", advance(document()))
            "GetDocumentContent" -> {
                val doc = document()
                if (doc.optString("parseState") != "DOCUMENT_PARSE_STATE_READY") throw RpcError("failed_precondition", "سند هنوز خوانده نشده است")
                val pages = Store.pages[doc.optString("id")].orEmpty()
                val page = body.optInt("page", 1).coerceIn(1, pages.size.coerceAtLeast(1))
                JSONObject().put("page", page).put("totalPages", pages.size).put("text", pages.getOrElse(page - 1) { "" })
            }
            "RetryParse" -> {
                val doc = document()
                val today = Store.retries.getOrPut(doc.optString("id")) { mutableListOf() }
                today.removeIf { it.isBefore(Instant.now().minusSeconds(86_400)) }
                if (today.size >= 3) throw RpcError("failed_precondition", "امروز بیش از حد دوباره پردازش شده است")
                today += Instant.now()
                doc.put("parseState", "DOCUMENT_PARSE_STATE_PENDING").put("parseMode", body.optString("mode")).remove("errorCode")
                JSONObject()
            }
            else -> throw RpcError("unimplemented", "FilesService/$method is not served")
        }
    }

    /** One read of [doc]: pending becomes parsing, parsing becomes the parse's outcome. */
    private fun advance(doc: JSONObject): JSONObject = synchronized(doc) {
        when (doc.optString("parseState")) {
            "DOCUMENT_PARSE_STATE_PENDING" -> doc.put("parseState", "DOCUMENT_PARSE_STATE_PARSING")
            "DOCUMENT_PARSE_STATE_PARSING" -> parse(doc)
        }
        JSONObject(doc.toString()).apply { remove("owner") }
    }

    private fun parse(doc: JSONObject) {
        val id = doc.optString("id")
        val bytes = Store.files[id] ?: ByteArray(0)
        val type = doc.optString("contentType")
        val pages: List<String>? = when {
            Store.interruptNextParse -> null.also { Store.interruptNextParse = false; doc.put("errorCode", "PARSE_INTERRUPTED") }
            type.startsWith("text/") -> String(bytes).split('\u000c')
            type == "application/pdf" -> String(bytes, Charsets.ISO_8859_1).split(Regex("/Type\\s*/Page(?!s)")).drop(1)
                .map { page -> Regex("\\((.*?)\\)\\s*Tj").findAll(page).joinToString(" ") { it.groupValues[1] } }
            type.startsWith("application/vnd.openxmlformats-officedocument.") -> officeText(bytes)
            else -> null.also { doc.put("errorCode", "UNSUPPORTED_FORMAT") }
        }
        when {
            pages == null -> doc.put("parseState", "DOCUMENT_PARSE_STATE_FAILED")
            pages.sumOf { it.length } > MAX_TEXT -> doc.put("parseState", "DOCUMENT_PARSE_STATE_FAILED").put("errorCode", "EXTRACT_TOO_LARGE")
            else -> {
                Store.pages[id] = pages
                doc.put("parseState", "DOCUMENT_PARSE_STATE_READY").put("pageCount", pages.size)
                    .put("extractQuality", if (pages.all { it.isBlank() }) "EXTRACT_QUALITY_NONE" else "EXTRACT_QUALITY_GOOD")
            }
        }
    }

    /** The text of a docx, xlsx or pptx: its XML's text between tags, one page per part. */
    private fun officeText(bytes: ByteArray): List<String> = ZipInputStream(bytes.inputStream()).use { zip ->
        generateSequence { zip.nextEntry }.filter { Regex("word/document|xl/sharedStrings|ppt/slides/slide\\d+").containsMatchIn(it.name) }
            .map { String(zip.readBytes()).replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim() }.toList()
    }

    companion object {
        /** The most text the service reads from one document. */
        const val MAX_TEXT = 20_000

        /** What of the documents and images a SendMessage carries the stand-in's reply notes: each document's first words, and the images' count. */
        fun attachmentsNote(standIn: StandIn, body: JSONObject): String {
            val ids = { key: String -> body.optJSONArray(key) ?: JSONArray() }
            val docs = (0 until ids("documentIds").length()).mapNotNull { standIn.documents[ids("documentIds").optString(it)] }
            val notes = docs.map { d -> "«${d.optString("filename")}»: " + Store.pages[d.optString("id")].orEmpty().joinToString(" ").take(60) }
            val images = (0 until ids("imageIds").length()).count { standIn.assets.containsKey(ids("imageIds").optString(it)) }
            return (notes + listOfNotNull(if (images > 0) "$images تصویر دیده شد" else null)).joinToString("") { "\n\n$it" }
        }
    }
}
