// The backend stand-in's WorkspaceService: each user's assistants and projects, kept in memory in
// StandIn.assistants and StandIn.projects, listed, read, created, updated and deleted; an assistant shared
// by link goes into StandIn.sharedAssistants under its share token (StandIn's public GetAssistant reads
// it), and a conversation moves into a project (or out of it with an empty project id).
package standin

import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal class WorkspaceService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val owner = call.session.user.id
        fun assistant(): JSONObject = standIn.assistants[body.optString("assistantId")]?.takeIf { it.optString("owner") == owner }
            ?: throw RpcError("not_found", "دستیار پیدا نشد")
        fun project(): JSONObject = standIn.projects[body.optString("projectId")]?.takeIf { it.optString("owner") == owner }
            ?: throw RpcError("not_found", "پروژه پیدا نشد")
        fun mine(all: Map<String, JSONObject>) = JSONArray(all.values.filter { it.optString("owner") == owner }.sortedBy { it.optString("createdAt") })
        return when (method) {
            "ListAssistants" -> JSONObject().put("assistants", mine(standIn.assistants))
            "GetAssistant" -> JSONObject().put("assistant", assistant())
            "CreateAssistant" -> {
                val id = newId("as")
                val assistant = fields(JSONObject().put("id", id).put("owner", owner).put("createdAt", now()), body.optJSONObject("fields"))
                standIn.assistants[id] = assistant
                JSONObject().put("assistant", assistant)
            }
            "UpdateAssistant" -> JSONObject().put("assistant", fields(assistant(), body.optJSONObject("fields")))
            "DeleteAssistant" -> {
                val assistant = assistant()
                standIn.assistants.remove(assistant.optString("id"))
                standIn.sharedAssistants.remove(assistant.optString("shareToken"))
                JSONObject()
            }
            "ShareAssistant" -> {
                val assistant = assistant()
                if (assistant.optString("shareToken").isEmpty()) assistant.put("shareToken", newId(""))
                standIn.sharedAssistants[assistant.optString("shareToken")] = assistant
                JSONObject().put("shareToken", assistant.optString("shareToken"))
            }
            "UnshareAssistant" -> {
                val assistant = assistant()
                standIn.sharedAssistants.remove(assistant.optString("shareToken"))
                assistant.remove("shareToken")
                JSONObject()
            }
            "ListProjects" -> JSONObject().put("projects", mine(standIn.projects))
            "GetProject" -> JSONObject().put("project", project())
            "CreateProject" -> {
                val name = body.optString("name").trim()
                if (name.isEmpty()) throw RpcError("invalid_argument", "پروژه به یک نام نیاز دارد")
                val id = newId("pr")
                val project = JSONObject().put("id", id).put("owner", owner).put("createdAt", now()).put("name", name)
                    .put("instructions", body.optString("instructions"))
                standIn.projects[id] = project
                JSONObject().put("project", project)
            }
            "UpdateProject" -> {
                val project = project()
                // Only the fields sent change; a name, when sent, may not be blank.
                if (body.has("name")) {
                    val name = body.optString("name").trim()
                    if (name.isEmpty()) throw RpcError("invalid_argument", "پروژه به یک نام نیاز دارد")
                    project.put("name", name)
                }
                if (body.has("instructions")) project.put("instructions", body.optString("instructions"))
                JSONObject().put("project", project)
            }
            "DeleteProject" -> {
                val id = project().optString("id")
                standIn.projects.remove(id)
                // Its conversations stay, outside any project.
                standIn.conversations.values.filter { it.optString("projectId") == id }.forEach { it.remove("projectId") }
                JSONObject()
            }
            "MoveConversation" -> {
                val conversation = standIn.conversations[body.optString("conversationId")]?.takeIf { it.optString("owner") == owner }
                    ?: throw RpcError("not_found", "گفتگو پیدا نشد")
                val projectId = body.optString("projectId")
                if (projectId.isEmpty()) conversation.remove("projectId") else conversation.put("projectId", project().optString("id"))
                JSONObject()
            }
            else -> AccountService(standIn).handle(method, call)
        }
    }

    // An assistant's fields as the editor sends them; a blank name is refused.
    private fun fields(assistant: JSONObject, fields: JSONObject?): JSONObject {
        val name = fields?.optString("name").orEmpty().trim()
        if (name.isEmpty()) throw RpcError("invalid_argument", "دستیار به یک نام نیاز دارد")
        for (key in listOf("name", "emoji", "color", "description", "instructions", "modelId", "reasoningEffort", "projectId")) {
            assistant.put(key, fields!!.optString(key))
        }
        return assistant.put("starters", fields!!.optJSONArray("starters") ?: JSONArray())
    }

    private fun newId(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "").take(16)

    private fun now() = java.time.Instant.now().toString()
}
