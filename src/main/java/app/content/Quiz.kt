package app.content

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaColors
import app.lima.theme.negative
import app.lima.theme.positive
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
        QuizQuestion(q.getString("question"), options, q.getInt("answer").also { a -> require(a in options.indices) }, q.optString("explanation"))
    })
    StudyQuiz(o.optString("title"), questions).takeIf { questions.isNotEmpty() }
}.getOrNull()

/** A quiz one question at a time: a choice shows right and wrong, then the next question; at the end, the result and a restart. */
@Composable
fun renderQuiz(quiz: StudyQuiz) {
    val colors = LimaColors.current
    val questions = quiz.questions.map { it as QuizQuestion }
    val current = remember(quiz) { mutableIntStateOf(0) }
    val chosen = remember(quiz) { mutableStateOf<Int?>(null) }
    val wrong = remember(quiz) { mutableStateListOf<Int>() }
    val shape = RoundedCornerShape(12.dp)
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(quiz.title.ifEmpty { "آزمونک" }, color = colors.foreground, style = AppTypography.title)
        if (current.intValue >= questions.size) {
            Text(
                formatNumber(questions.size - wrong.size) + " از " + formatNumber(questions.size) + " پاسخ درست",
                color = colors.foreground,
                style = AppTypography.headline,
            )
            AppButton(onClick = { current.intValue = 0; chosen.value = null; wrong.clear() }, text = "از اول", variant = ButtonVariant.Outline)
            return@Column
        }
        val q = questions[current.intValue]
        Text("پرسش " + formatNumber(current.intValue + 1) + " از " + formatNumber(questions.size), color = colors.mutedForeground, style = AppTypography.caption)
        Text(q.question, color = colors.foreground, style = AppTypography.body)
        q.options.forEachIndexed { i, option ->
            val answered = chosen.value != null
            val correct = answered && i == q.answer
            val mistaken = answered && i == chosen.value && i != q.answer
            Text(
                option,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, if (correct) colors.positive else if (mistaken) colors.negative else colors.border, shape)
                    .background(if (correct) colors.positive.copy(alpha = 0.15f) else if (mistaken) colors.negative.copy(alpha = 0.15f) else colors.card, shape)
                    .clickable(enabled = !answered) {
                        chosen.value = i
                        if (i != q.answer) wrong.add(current.intValue)
                    }
                    .semantics(properties = AnswerDescription(option, correct, mistaken))
                    .padding(12.dp),
                color = colors.foreground,
                style = AppTypography.body,
            )
        }
        if (chosen.value != null) {
            if (q.explanation.isNotEmpty()) Text(q.explanation, color = colors.mutedForeground, style = AppTypography.bodySmall)
            AppButton(
                onClick = { current.intValue++; chosen.value = null },
                text = if (current.intValue + 1 < questions.size) "پرسش بعد" else "دیدن نتیجه",
            )
        }
    }
}
