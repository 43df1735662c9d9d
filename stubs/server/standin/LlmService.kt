// The backend stand-in's LlmService: the catalogue of the stand-in's own models (ListModels, filtered by
// the capability asked for; ListModelCatalogue, all of them) with their prices and the plans that unlock the
// locked ones (the plan pages count what a plan's budget covers from these prices), and its prompt templates
// in two categories (ListPromptTemplates).
package standin

import org.json.JSONArray
import org.json.JSONObject

internal class LlmService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        call.session
        return when (method) {
            "ListModels" -> {
                val capability = call.body.optString("capability")
                // A chat model is open to a user whose plan is one of its plans, locked to the others.
                val plan = BillingState.plans[call.session.user.id] ?: "free"
                val models = catalogue().filter { model ->
                    capability.isEmpty() || model.optString("capability") == capability
                }.map { m -> if (m.optString("capability") != "CAPABILITY_TEXT") m else JSONObject(m.toString()).put("locked", m.getJSONArray("unlockPlans").toString().let { "\"$plan\"" !in it }) }
                JSONObject().put("models", JSONArray(models))
            }
            "ListModelCatalogue" -> JSONObject().put("models", JSONArray(catalogue()))
            "ListPromptTemplates" -> JSONObject().put("categories", TEMPLATES)
            "GetVoiceSettings" -> VoiceService(standIn).handle(method, call)
            else -> throw RpcError("unimplemented", "LlmService/$method is not served")
        }
    }

    /** The chat models and the studio's image and video models (StudioService.MODELS). */
    private fun catalogue() = (0 until MODELS.length()).map { MODELS.getJSONObject(it) } +
        (0 until StudioService.MODELS.length()).map { StudioService.MODELS.getJSONObject(it) }

    companion object {
        // unitMicro is the price of one unit (for text models, of one ordinary message); plans are the ones it is offered on.
        private fun model(id: String, name: String, capability: String, efforts: List<String>, unitKind: String, inMicro: Long, outMicro: Long, unitMicro: Long, locked: Boolean, plans: List<String>) =
            JSONObject().put("id", id).put("displayNameFa", name).put("vendorNameFa", "نمونه").put("capability", capability)
                .put("capabilities", JSONArray().put(capability)).put("supportsReasoning", efforts.isNotEmpty()).put("reasoningEfforts", JSONArray(efforts))
                .put("unitKind", unitKind).put("priceInMicroPerUnit", inMicro).put("priceOutMicroPerUnit", outMicro).put("free", false)
                .put("unitMicro", unitMicro).put("locked", locked)
                .put("unlockPlans", JSONArray().apply { plans.forEach { put(JSONObject().put("planId", it)) } })

        /** The stand-in's models: a quick one without reasoning, a thinking one with its efforts, and an image one. */
        val MODELS: JSONArray = JSONArray()
            .put(model("standin-quick", "مدل سریع", "CAPABILITY_TEXT", emptyList(), "mtok", 150_000, 600_000, 645, false, listOf("free", "pro")))
            .put(model("standin-think", "مدل متفکر", "CAPABILITY_TEXT", listOf("low", "medium", "high"), "mtok", 3_000_000, 15_000_000, 15_000, true, listOf("pro")))
            .put(model("standin-image", "مدل تصویر", "CAPABILITY_IMAGE", emptyList(), "image", 0, 40_000, 40_000, true, listOf("pro")))

        /** The stand-in's prompt templates: categories, each with its templates (title and the text it puts in the message). */
        val TEMPLATES: JSONArray = JSONArray()
            .put(category("writing", "نوشتن", "نامهٔ اداری" to "یک نامهٔ اداری رسمی دربارهٔ این موضوع بنویس: ", "خلاصه‌نویسی" to "این متن را در پنج جمله خلاصه کن: "))
            .put(category("study", "یادگیری", "توضیح ساده" to "این مفهوم را به زبان ساده توضیح بده: ", "کارت مرور" to "از این درس ده کارت مرور بساز: "))

        private fun category(id: String, name: String, vararg templates: Pair<String, String>) = JSONObject().put("id", id).put("name", name)
            .put("templates", JSONArray(templates.mapIndexed { i, (title, body) -> JSONObject().put("id", "$id-$i").put("title", title).put("body", body) }))
    }
}
