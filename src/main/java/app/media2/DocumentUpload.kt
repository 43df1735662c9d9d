/*
 * Copies a content URI into a cache temp file while hashing it with SHA-256, then runs an upload
 * sequence: CreateUpload with name, type, size and hash, a PUT of the temp file to the returned
 * URL, CompleteUpload to attach it to the conversation or project, and GetDocument for the final
 * record. The temp file must be fully written before CreateUpload because its length and digest
 * are sent there, and the finally block deletes it whether the calls succeed or throw.
 */
package app.media2

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.json.JSONObject
import java.io.File
import java.security.DigestInputStream
import java.security.MessageDigest

/**
 * Uploads the file at [uri] to a conversation or a project (exactly one of [conversationId] and
 * [projectId] is set) and returns its Document JSON.
 */
internal suspend fun DocumentUpload(conversationId: String, projectId: String, context: Context, uri: Uri, filesApi: RpcClient, newConversation: Boolean): JSONObject {
    // Exactly one scope id must be non-empty; both empty or both set throws
    // IllegalArgumentException before any I/O.
    require((conversationId.isNotEmpty()) xor (projectId.isNotEmpty())) { "محدودهٔ سند مشخص نیست" }
    val resolver = context.contentResolver
    // Uses the provider's display name and falls back to the URI's last path segment when the
    // query returns null or no rows.
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment.orEmpty()
    require(name.isNotBlank()) { "نام فایل مشخص نیست" }
    val extension = name.substringAfterLast('.', "").lowercase()
    // For example "Notes.MD" gives "md" and text/markdown whatever the provider reports, while a
    // .pdf reported as application/octet-stream falls through to the extension map.
    val mime = when (extension) {
        "md", "markdown" -> "text/markdown"
        "csv" -> "text/csv"
        else -> resolver.getType(uri)
            ?.takeIf { it != "application/octet-stream" }
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: "application/octet-stream"
    }
    val tempFile = File.createTempFile("document-", ".upload", context.cacheDir)
    try {
        val digest = MessageDigest.getInstance("SHA-256")
        DigestInputStream(resolver.openInputStream(uri) ?: throw IllegalStateException("فایل قابل خواندن نیست"), digest).use { digesting -> tempFile.outputStream().use { output -> digesting.copyTo(output) } }
        val sha256 = digest.digest().joinToString("") { "%02x".format(it) }
        val upload = filesApi.callWithRetry("/lima.files.v1.FilesService/CreateUpload", JSONObject().put("filename", name).put("contentType", mime).put("sizeBytes", tempFile.length().toString()).put("sha256", sha256))
        filesApi.putFile(upload.getString("url"), mime, tempFile)
        val complete = filesApi.callWithRetry(
            "/lima.files.v1.FilesService/CompleteUpload",
            JSONObject()
                .put("uploadId", upload.getString("uploadId"))
                .put("sha256", sha256)
                .put("conversationId", conversationId)
                .put("projectId", projectId)
                .put("newConversation", newConversation)
        )
        val documentResult = filesApi.callWithRetry("/lima.files.v1.FilesService/GetDocument", JSONObject().put("documentId", complete.getString("documentId")))
        return documentResult.getJSONObject("document")
    } finally {
        tempFile.delete()
    }
}
