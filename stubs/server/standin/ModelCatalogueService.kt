// The backend stand-in's model catalogue (lima.llm.v1.LlmService ListModels and ListModelCatalogue): a few
// models with their prices and the plans that unlock the locked ones; the plan pages count what a
// plan's budget covers from these prices.
package standin

import org.json.JSONArray
import org.json.JSONObject

internal class ModelCatalogueService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject = when (method) {
        "ListModels", "ListModelCatalogue" -> {
            call.session
            JSONObject().put("models", models)
        }
        else -> throw RpcError("unimplemented", "LlmService/$method is not served")
    }

    companion object {
        // unitMicro is the price of one unit (for text models, of one ordinary message); plans are the ones it is offered on.
        private fun model(id: String, name: String, capability: String, unitKind: String, inMicro: Long, outMicro: Long, unitMicro: Long, locked: Boolean, plans: List<String>) =
            JSONObject().put("id", id).put("displayNameFa", name).put("vendorNameFa", "نمونه").put("capability", capability)
                .put("unitKind", unitKind).put("priceInMicroPerUnit", inMicro).put("priceOutMicroPerUnit", outMicro).put("free", false)
                .put("unitMicro", unitMicro).put("locked", locked)
                .put("unlockPlans", JSONArray().apply { plans.forEach { put(JSONObject().put("planId", it)) } })

        val models: JSONArray = JSONArray()
            .put(model("text-mini", "مدل سبک", "CAPABILITY_TEXT", "mtok", 150_000, 600_000, 645, false, listOf("free", "pro")))
            .put(model("text-pro", "مدل پیشرفته", "CAPABILITY_TEXT", "mtok", 3_000_000, 15_000_000, 15_000, true, listOf("pro")))
            .put(model("image-1", "مدل تصویر", "CAPABILITY_IMAGE", "image", 0, 40_000, 40_000, true, listOf("pro")))
    }
}
