/*
 * RatingAction adds rating and comment fields to a given request JSON object in place.
 * SlidePuzzleUpdate posts a j_2, built from the view, the value and extra, to the view's y.
 */
package app.support

import W1.j_2
import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView
import org.json.JSONObject

class RatingAction(
    private val rating: Int,
    private val comment: String,
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        // Mutates the caller's object; existing keys with these names are overwritten.
        json.put("rating", rating).put("comment", comment)
    }
}

class SlidePuzzleUpdate(
    private val view: SlidePuzzleView,
    private val extra: Int,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        view.y.post(j_2(view, value, extra))
    }
}
