// The backend stand-in's model replies (a plain stand-in, not a model): the reply is built from the
// user's message, and carries a Markdown table or a chart block in the form app.content parses when the
// message asks for one ("جدول"/"table", "نمودار"/"chart").
package standin

/** The words of [message] with their lengths: one row each, the longest first. */
private fun wordRows(message: String): List<Pair<String, Int>> =
    message.split(Regex("\\s+")).filter { it.isNotBlank() }.distinct().take(6).map { it to it.length }.sortedByDescending { it.second }

fun modelReply(message: String): String {
    val rows = wordRows(message)
    val parts = mutableListOf("پاسخ به «$message»")
    if (listOf("جدول", "table").any { message.contains(it, ignoreCase = true) }) {
        parts += "## واژه‌های پیام"
        parts += "| واژه | حروف | جایگاه |\n|:---|---:|:---:|\n" +
            rows.mapIndexed { i, (word, length) -> "| $word | $length | ${i + 1} |" }.joinToString("\n")
    }
    if (listOf("نمودار", "chart").any { message.contains(it, ignoreCase = true) }) {
        val labels = rows.joinToString(",") { "\"" + it.first.replace("\"", "") + "\"" }
        val values = rows.joinToString(",") { it.second.toString() }
        parts += "```chart\n{\"type\":\"bar\",\"title\":\"طول واژه‌ها\",\"labels\":[$labels]," +
            "\"series\":[{\"name\":\"حروف\",\"values\":[$values]}]}\n```"
    }
    return parts.joinToString("\n\n")
}
