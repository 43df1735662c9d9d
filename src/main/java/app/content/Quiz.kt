/*
 * Parses a quiz code block's JSON into a StudyQuiz. Bad JSON, a missing required field, an
 * out-of-range answer or no questions give null, so the block is shown as code.
 */
package app.content

import java.util.ArrayList
import org.json.JSONObject

/** One quiz question: its options, the index of the right one and the explanation shown after answering. */
data class QuizQuestion(val question: String, val options: List<String>, val answer: Int, val explanation: String)

/** The quiz in an answer's ```quiz block: {"title", "questions": [{"question", "options": [...], "answer": index, "explanation"}]}. */
internal fun parseQuiz(json: String): StudyQuiz? = runCatching {
    val o = JSONObject(json)
    val qs = o.getJSONArray("questions")
    val questions = ArrayList(List(qs.length()) {
        val q = qs.getJSONObject(it)
        val options = q.getJSONArray("options").let { a -> List(a.length()) { i -> a.getString(i) } }
        // require throws when answer is not an index into options, for example 3 with three
        // options, and runCatching turns that into null.
        QuizQuestion(q.getString("question"), options, q.getInt("answer").also { a -> require(a in options.indices) }, q.optString("explanation"))
    })
    StudyQuiz(o.optString("title"), questions).takeIf { questions.isNotEmpty() }
}.getOrNull()
