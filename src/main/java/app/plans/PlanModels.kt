/*
 * Holds the plan page's shared data: budget units, priced models, plan order, the plans that
 * unlock a model and the four model domains. Plans and models are raw JSONObjects read by field
 * name, so an absent field takes the opt* default.
 */
package app.plans

import org.json.JSONObject

/** What a budget is counted in, by the models' unitKind: messages, images, seconds of audio or video, 1,000 characters. */
enum class UsageKind(val unitKind: String) {
    TEXT("mtok"),
    IMAGE("image"),
    MEDIA("second"),
    DOCUMENT("kchar");

    companion object {
        /** Messages, under the name the plan list reads (TEXT). */
        val MESSAGE get() = TEXT
    }
}

/** A model with the number of units a budget covers on it. */
class PricedModel(val model: JSONObject, val count: Long) {
    /** The units covered, as the plan list reads them. */
    val amount get() = count
}

/** Orders plans up their ladder (ladderRank), the free plan first. */
class PlanComparator(private val kind: Int) : Comparator<JSONObject> {
    /**
     * A plan without ladderRank ranks as 0; kind is not read.
     */
    override fun compare(a: JSONObject, b: JSONObject): Int = a.optInt("ladderRank").compareTo(b.optInt("ladderRank"))
}

/** The plans a model is offered on (its unlockPlans). */
fun availablePlanIds(model: JSONObject): List<String> {
    // A model with no unlockPlans array is offered on no plan, and entries that are not objects
    // are dropped.
    val plans = model.optJSONArray("unlockPlans") ?: return emptyList()
    return (0 until plans.length()).mapNotNull { plans.optJSONObject(it)?.optString("planId") }
}

/** A kind of model in the plan × model matrix: its title, what its units are called, and which models belong to it. */
class ModelDomain(val title: String, val caption: String, val capability: String, val unitKind: String)

/** The models of one domain, as the matrix lists them. */
class ModelSection(val title: String, val caption: String, val models: List<JSONObject>)

/**
 * The unitKind values match UsageKind's values; audio and video both count in seconds.
 */
val modelDomains = listOf(
    ModelDomain("گفتگو", "پیام", "CAPABILITY_TEXT", "mtok"),
    ModelDomain("تصویر", "تصویر", "CAPABILITY_IMAGE", "image"),
    ModelDomain("صوت", "ثانیه", "CAPABILITY_AUDIO", "second"),
    ModelDomain("ویدیو", "ثانیه", "CAPABILITY_VIDEO", "second"),
)

/** The models of [models] that [owner] opens (com.bumptech.glide.c_2.a): a plan's, or a product's plan's, by kind (TeamContentLambda kind 0). */
@androidx.compose.runtime.Composable
fun PlanModelList(owner: JSONObject, models: List<JSONObject>) {
    /**
     * A plan carries its id in id and a product in planId, so planId is tried first.
     */
    val planId = owner.optString("planId").ifEmpty { owner.optString("id") }
    /**
     * Example: a locked model whose unlockPlans holds pro stays only when planId is pro, while an
     * unlocked model always stays.
     */
    TeamContentLambda(0, ArrayList(models.filter { !it.optBoolean("locked") || planId in availablePlanIds(it) }))(Unit)
}
