// The backend stand-in's LlmService: the catalogue of the stand-in's own models (ListModels, filtered by
// the capability asked for) and its prompt templates in two categories (ListPromptTemplates).
package standin

import org.json.JSONArray
import org.json.JSONObject

internal class LlmService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        call.session
        return when (method) {
            "ListModels" -> {
                val capability = call.body.optString("capability")
                val models = (0 until MODELS.length()).map { MODELS.getJSONObject(it) }.filter { model ->
                    val capabilities = model.getJSONArray("capabilities")
                    capability.isEmpty() || (0 until capabilities.length()).any { capabilities.getString(it) == capability }
                }
                JSONObject().put("models", JSONArray(models))
            }
            "ListPromptTemplates" -> JSONObject().put("categories", TEMPLATES)
            else -> throw RpcError("unimplemented", "LlmService/$method is not served")
        }
    }

    companion object {
        /** The stand-in's models: a quick one without reasoning, a thinking one with its efforts, and an image one. */
        val MODELS: JSONArray = JSONArray()
            .put(JSONObject().put("id", "standin-quick").put("displayNameFa", "مدل سریع").put("supportsReasoning", false)
                .put("reasoningEfforts", JSONArray()).put("capabilities", JSONArray().put("CAPABILITY_TEXT")))
            .put(JSONObject().put("id", "standin-think").put("displayNameFa", "مدل متفکر").put("supportsReasoning", true)
                .put("reasoningEfforts", JSONArray().put("low").put("medium").put("high")).put("capabilities", JSONArray().put("CAPABILITY_TEXT")))
            .put(JSONObject().put("id", "standin-image").put("displayNameFa", "مدل تصویر").put("supportsReasoning", false)
                .put("reasoningEfforts", JSONArray()).put("capabilities", JSONArray().put("CAPABILITY_IMAGE")))

        /** The stand-in's prompt templates: categories, each with its templates (title and the text it puts in the message). */
        val TEMPLATES: JSONArray = JSONArray()
            .put(category("writing", "نوشتن", "نامهٔ اداری" to "یک نامهٔ اداری رسمی دربارهٔ این موضوع بنویس: ", "خلاصه‌نویسی" to "این متن را در پنج جمله خلاصه کن: "))
            .put(category("study", "یادگیری", "توضیح ساده" to "این مفهوم را به زبان ساده توضیح بده: ", "کارت مرور" to "از این درس ده کارت مرور بساز: "))

        private fun category(id: String, name: String, vararg templates: Pair<String, String>) = JSONObject().put("id", id).put("name", name)
            .put("templates", JSONArray(templates.mapIndexed { i, (title, body) -> JSONObject().put("id", "$id-$i").put("title", title).put("body", body) }))
    }
}
