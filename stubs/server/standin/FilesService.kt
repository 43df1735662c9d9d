// The backend stand-in's FilesService (the project documents card's side): each user's documents, kept
// in StandIn.documents with their owner and project, listed (a project's only, when one is asked for)
// and deleted.
package standin

import org.json.JSONArray
import org.json.JSONObject

internal class FilesService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val owner = call.session.user.id
        val mine = standIn.documents.values.filter { it.optString("owner") == owner }
        return when (method) {
            "ListDocuments" -> {
                val projectId = body.optString("projectId")
                val pageSize = body.optInt("pageSize", 50).coerceIn(1, 100)
                JSONObject().put("documents", JSONArray(mine.filter { projectId.isEmpty() || it.optString("projectId") == projectId }
                    .sortedBy { it.optString("createdAt") }.take(pageSize)))
            }
            "DeleteDocument" -> {
                val document = mine.firstOrNull { it.optString("id") == body.optString("documentId") } ?: throw RpcError("not_found", "سند پیدا نشد")
                standIn.documents.remove(document.optString("id"))
                JSONObject()
            }
            else -> DocumentFiles(standIn).handle(method, call)
        }
    }
}
