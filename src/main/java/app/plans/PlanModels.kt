package app.plans

import org.json.JSONObject

/** What a budget is counted in, by the models' unitKind: messages, images, seconds of audio or video, 1,000 characters. */
enum class UsageKind(val unitKind: String) {
    TEXT("mtok"),
    IMAGE("image"),
    MEDIA("second"),
    DOCUMENT("kchar"),
}

/** A model with the number of units a budget covers on it. */
class PricedModel(val model: JSONObject, val count: Long)

/** Orders plans up their ladder (ladderRank), the free plan first. */
class PlanComparator(private val kind: Int) : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject): Int = a.optInt("ladderRank").compareTo(b.optInt("ladderRank"))
}
