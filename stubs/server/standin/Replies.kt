// The backend stand-in's model replies (a plain stand-in, not a model): the reply is built from the
// user's message, and carries a Markdown table or a chart block in the form app.content parses when the
// message asks for one ("جدول"/"table", "نمودار"/"chart"), flashcards ("فلش‌کارت"/"flashcard") or a
// quiz ("آزمون"/"quiz"), all about the words of the message.
package standin

/** The words of [message] with their lengths: one row each, the longest first. */
private fun wordRows(message: String): List<Pair<String, Int>> =
    message.split(Regex("\\s+")).filter { it.isNotBlank() }.distinct().take(6).map { it to it.length }.sortedByDescending { it.second }

fun modelReply(message: String): String {
    val rows = wordRows(message)
    val quoted = { w: String -> w.replace("\"", "").replace("\\", "") }
    val parts = mutableListOf("پاسخ به «$message»")
    if (listOf("جدول", "table").any { message.contains(it, ignoreCase = true) }) {
        parts += "## واژه‌های پیام"
        parts += "| واژه | حروف | جایگاه |\n|:---|---:|:---:|\n" +
            rows.mapIndexed { i, (word, length) -> "| $word | $length | ${i + 1} |" }.joinToString("\n")
    }
    if (listOf("نمودار", "chart").any { message.contains(it, ignoreCase = true) }) {
        val labels = rows.joinToString(",") { "\"" + quoted(it.first) + "\"" }
        val values = rows.joinToString(",") { it.second.toString() }
        parts += "```chart\n{\"type\":\"bar\",\"title\":\"طول واژه‌ها\",\"labels\":[$labels]," +
            "\"series\":[{\"name\":\"حروف\",\"values\":[$values]}]}\n```"
    }
    if (listOf("فلش\u200cکارت", "فلشکارت", "flashcard").any { message.contains(it, ignoreCase = true) }) {
        val cards = rows.joinToString(",") { (w, n) -> "{\"front\":\"${quoted(w)}\",\"back\":\"$n حرف\"}" }
        parts += "```flashcards\n{\"title\":\"واژه‌های پیام\",\"cards\":[$cards]}\n```"
    }
    if (listOf("آزمون", "quiz").any { message.contains(it, ignoreCase = true) }) {
        val questions = rows.joinToString(",") { (w, n) ->
            "{\"question\":\"«${quoted(w)}» چند حرف دارد؟\",\"options\":[\"$n\",\"${n + 1}\"],\"answer\":0,\"explanation\":\"«${quoted(w)}» $n حرف دارد.\"}"
        }
        parts += "```quiz\n{\"title\":\"آزمون واژه‌ها\",\"questions\":[$questions]}\n```"
    }
    return parts.joinToString("\n\n")
}
