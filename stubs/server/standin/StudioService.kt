// The backend stand-in's media generation (MediaService's studio and gallery calls, and the studio's
// models, which LlmService lists with its own): generations kept per user in StandIn.generations, each moving
// from queued to running to succeeded over the reads that poll it. Generation is a plain stand-in: an
// image output is a small solid-colour PNG whose colour comes from the prompt, a video output a short
// placeholder file (not a playable clip); both are served as assets. Prices are the model's price per
// unit times the units the request asks for.
package standin

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONObject

internal class StudioService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val owner = call.session.user.id
        fun generation(): JSONObject = standIn.generations[body.optString("id")]?.takeIf { it.optString("owner") == owner }
            ?: throw RpcError("not_found", "اثر پیدا نشد")
        return when (method) {
            "CreateGeneration" -> JSONObject().put("generation", view(create(owner, body)))
            "GetGeneration" -> JSONObject().put("generation", view(advance(generation())))
            "ListGenerations" -> {
                val query = body.optString("query").trim()
                val mine = standIn.generations.values.filter { g ->
                    g.optString("owner") == owner &&
                        body.optString("capability").let { it.isEmpty() || it == g.optString("capability") } &&
                        body.optString("projectId").let { it.isEmpty() || it == g.optString("projectId") } &&
                        body.optString("conversationId").let { it.isEmpty() || it == g.optString("conversationId") } &&
                        (!body.optBoolean("favoritesOnly") || g.optBoolean("favorite")) &&
                        (query.isEmpty() || g.optString("prompt").contains(query, ignoreCase = true))
                }.sortedByDescending { Instant.parse(it.optString("createdAt")) }
                val pageSize = body.optInt("pageSize", 30).coerceIn(1, 100)
                val offset = body.optString("pageToken").toIntOrNull() ?: 0
                val page = mine.drop(offset).take(pageSize).map { view(advance(it)) }
                JSONObject().put("generations", JSONArray(page))
                    .put("nextPageToken", if (offset + pageSize < mine.size) (offset + pageSize).toString() else "")
            }
            "CancelGeneration" -> {
                val g = generation()
                if (g.optString("status") in IN_PROGRESS) g.put("status", CANCELLED).put("chargedMicro", 0)
                JSONObject().put("generation", view(g))
            }
            "DeleteGeneration" -> {
                val g = generation()
                standIn.generations.remove(g.getString("id"))
                g.optJSONArray("outputs")?.let { outputs -> (0 until outputs.length()).forEach { standIn.assets.remove(outputs.getJSONObject(it).optString("assetId")) } }
                JSONObject()
            }
            "SetGenerationFavorite" -> JSONObject().put("generation", view(generation().put("favorite", body.optBoolean("favorite"))))
            else -> throw RpcError("unimplemented", "MediaService/$method is not served")
        }
    }

    private fun create(owner: String, body: JSONObject): JSONObject {
        val prompt = body.optString("prompt").trim()
        if (prompt.isEmpty()) throw RpcError("invalid_argument", "توصیف خالی است")
        val model = (0 until MODELS.length()).map { MODELS.getJSONObject(it) }.firstOrNull { it.optString("id") == body.optString("modelId") }
            ?: throw RpcError("not_found", "مدل پیدا نشد")
        if (model.optBoolean("locked")) throw RpcError("permission_denied", "این مدل در طرح شما نیست")
        if (model.optString("capability") != body.optString("capability")) throw RpcError("invalid_argument", "مدل با نوع درخواست نمی‌خواند")
        val params = body.optJSONObject("params") ?: JSONObject()
        val references = body.optJSONArray("inputReferences") ?: JSONArray()
        val maxReferences = JSONObject(model.optString("paramsSchema")).optJSONObject("input_references")?.optInt("max") ?: 0
        if (references.length() > maxReferences) throw RpcError("invalid_argument", "تعداد تصاویر مرجع بیش از حد است")
        for (i in 0 until references.length()) {
            if (!standIn.assets.containsKey(references.getJSONObject(i).optString("assetId"))) throw RpcError("not_found", "تصویر مرجع پیدا نشد")
        }
        val units = when (model.optString("unitKind")) {
            "image" -> params.optLong("n", 1L).coerceAtLeast(1L)
            "second" -> params.optLong("duration", 1L).coerceAtLeast(1L)
            else -> ceil(prompt.codePointCount(0, prompt.length) / 1000.0).toLong().coerceAtLeast(1L)
        }
        val id = "g" + UUID.randomUUID().toString().replace("-", "").take(12)
        val generation = JSONObject().put("id", id).put("owner", owner).put("status", QUEUED).put("prompt", prompt)
            .put("modelId", model.getString("id")).put("capability", model.getString("capability")).put("params", params)
            .put("inputReferences", references).put("projectId", body.optString("projectId")).put("conversationId", body.optString("conversationId"))
            .put("costMicro", model.getLong("priceOutMicroPerUnit") * units).put("chargedMicro", 0).put("favorite", false)
            .put("createdAt", Instant.now().toString()).put("outputs", JSONArray())
        standIn.generations[id] = generation
        return generation
    }

    /** Each read of a job in progress moves it on: queued at creation, running for two reads, then succeeded with its outputs. */
    private fun advance(g: JSONObject): JSONObject {
        if (g.optString("status") !in IN_PROGRESS) return g
        val reads = g.optInt("reads") + 1
        g.put("reads", reads).put("status", RUNNING)
        if (reads < 3) return g
        val video = g.optString("capability") == "CAPABILITY_VIDEO"
        val count = if (video) 1 else g.getJSONObject("params").optInt("n", 1).coerceIn(1, 4)
        val outputs = JSONArray()
        repeat(count) { index ->
            val assetId = "a" + UUID.randomUUID().toString().replace("-", "").take(12)
            standIn.assets[assetId] = if (video) placeholderClip(g) else png(g, index)
            outputs.put(JSONObject().put("assetId", assetId).put("url", "/assets/$assetId").put("mediaType", if (video) "video/mp4" else "image/png"))
        }
        return g.put("status", SUCCEEDED).put("outputs", outputs).put("chargedMicro", g.getLong("costMicro"))
    }

    private fun view(g: JSONObject): JSONObject = JSONObject(g.toString()).apply { remove("owner"); remove("reads") }

    /** A solid-colour PNG, its colour from the prompt and output index, its shape from aspect_ratio. */
    private fun png(g: JSONObject, index: Int): ByteArray {
        val (w, h) = when (g.getJSONObject("params").optString("aspect_ratio")) {
            "16:9" -> 96 to 54
            "9:16" -> 54 to 96
            else -> 64 to 64
        }
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val rgb = (g.optString("prompt") + index).hashCode() and 0xFFFFFF
        for (y in 0 until h) for (x in 0 until w) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun placeholderClip(g: JSONObject): ByteArray =
        ("placeholder clip, " + g.getJSONObject("params").optLong("duration", 1L) + " s: " + g.optString("prompt")).toByteArray()

    companion object {
        const val QUEUED = "GENERATION_STATUS_QUEUED"
        const val RUNNING = "GENERATION_STATUS_RUNNING"
        const val SUCCEEDED = "GENERATION_STATUS_SUCCEEDED"
        const val CANCELLED = "GENERATION_STATUS_CANCELLED"
        val IN_PROGRESS = setOf(QUEUED, RUNNING)

        /** The studio's models: id, Persian name, capability, price per unit (micro-credits), unit and parameter schema. */
        val MODELS: JSONArray = JSONArray()
            .put(model("img-basic", "تصویرساز پایه", "CAPABILITY_IMAGE", "image", 2_000_000, listOf("text", "image"),
                """{"aspect_ratio":{"type":"enum","values":["1:1","16:9","9:16"]},"n":{"type":"integer","min":1,"max":4},"input_references":{"max":2}}"""))
            .put(model("img-pro", "تصویرساز حرفه‌ای", "CAPABILITY_IMAGE", "image", 8_000_000, listOf("text"), "{}").put("locked", true))
            .put(model("vid-basic", "ویدیوساز پایه", "CAPABILITY_VIDEO", "second", 500_000, listOf("text"),
                """{"duration":{"type":"integer","min":2,"max":8}}"""))

        private fun model(id: String, name: String, capability: String, unit: String, price: Long, inputs: List<String>, schema: String) =
            JSONObject().put("id", id).put("displayNameFa", name).put("vendor", "Lima").put("capability", capability)
                .put("aboutFa", "$name، نمونهٔ آزمایشی").put("locked", false).put("free", false).put("reasoning", false).put("iconUrl", "")
                .put("paramsSchema", schema).put("inputModalities", JSONArray(inputs)).put("unitKind", unit).put("priceOutMicroPerUnit", price)
    }
}
