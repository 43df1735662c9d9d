/*
 * Turns a Markdown answer into composables in two passes: parseMarkdown splits the text line by
 * line into blocks, and renderMarkdown, keyed on the text so parsing reruns only when it changes,
 * draws each block in a column. Inline bold and code runs are split by markedRuns and styled by
 * annotated only when a heading, bullet, paragraph or table cell is drawn. Code blocks tagged
 * math, flashcards, quiz or chart get their own views. Tables go through renderTable to DataTable.
 */
package app.content

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.chat.ErrorReporter
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import java.util.ArrayList

/** A table cell's alignment from the separator row: `---` None, `:--` Left, `:-:` Center, `--:` Right. */
enum class TableAlignment { None, Left, Center, Right }

/** The chart card calls the table cell alignment CellAlign. */
typealias CellAlign = TableAlignment

/** How an inline run of text is marked: `**bold**`, `` `code` `` or plain. */
enum class TextMark { Plain, Bold, Code }

/** The widest a table column grows before its cells wrap. */
val MaxColumnWidth = 240.dp

/** A run of plain text between the other blocks; its inline marks are read when it is drawn. */
internal data class Paragraph(val text: String) : MarkdownBlock

/**
 * One to six hashes then whitespace; group 1's length is the level, so "## Setup" gives level 2
 * and text "Setup", while seven hashes or "#Setup" with no space do not match and stay paragraph
 * text.
 */
private val headingPattern = Regex("^(#{1,6})\\s+(.*)$")
/**
 * A marker (-, *, + or digits with . or )) and whitespace, then an optional box in group 1 and the
 * text in group 2: "1) [x] done" gives box "x" and text "done". A line opening with "**bold" is
 * not a bullet, since the second star is not whitespace.
 */
private val bulletPattern = Regex("^\\s*(?:[-*+]|\\d+[.)])\\s+(?:\\[([ xX])]\\s+)?(.*)$")
/**
 * Three or more dashes, with an optional colon captured on each side for the column's alignment;
 * "--" is too short, so its row is not a separator.
 */
private val separatorCell = Regex("^\\s*(:?)-{3,}(:?)\\s*$")

/**
 * Trims the row, drops one outer pipe on each side and trims each cell: "| a | b |" and "a|b" both
 * give [a, b].
 */
private fun cells(line: String): List<String> =
    line.trim().removePrefix("|").removeSuffix("|").split('|').map { it.trim() }

/** Splits an answer into blocks: headings, bullets, fenced code (``` lang … ```), pipe tables and paragraphs. */
internal fun parseMarkdown(text: String): List<MarkdownBlock> {
    // Windows line endings are folded first so no carriage return is carried into paragraph or
    // code text.
    val lines = text.replace("\r\n", "\n").split('\n')
    val blocks = ArrayList<MarkdownBlock>()
    // Collects consecutive plain lines; flush turns them into one Paragraph and empties the
    // buffer, dropping a buffer of only whitespace, and it runs before every other block and on
    // blank lines, so a paragraph never spans one.
    val paragraph = StringBuilder()
    fun flush() {
        if (paragraph.isNotBlank()) blocks.add(Paragraph(paragraph.toString().trim()))
        paragraph.setLength(0)
    }
    var i = 0
    while (i < lines.size) {
        val line = lines[i]
        val trimmed = line.trim()
        if (trimmed.startsWith("```")) {
            flush()
            val language = trimmed.removePrefix("```").trim().ifEmpty { null }
            val code = ArrayList<String>()
            i++
            while (i < lines.size && lines[i].trim() != "```") code.add(lines[i++])
            // Body lines are kept untrimmed up to a line that is exactly three backticks once
            // trimmed; the last argument is true only if that closing fence was found, and false
            // when the text ran out first.
            blocks.add(CodeBlock(code.joinToString("\n"), language, i < lines.size))
            // Skips the closing fence; with none found, i is already past the end and the loop
            // stops.
            i++
            continue
        }
        // The next line is split as a possible separator row; the last line has none, so it cannot
        // start a table.
        val separator = lines.getOrNull(i + 1)?.let(::cells)
        if (trimmed.startsWith("|") && separator != null && separator.all { separatorCell.matches(it) }) {
            flush()
            val header = cells(line)
            // The header's cell count fixes the column count: separator cells past it are ignored,
            // and missing ones give None.
            val cols = header.size
            val align = ArrayList(List(cols) { c ->
                val m = separator.getOrNull(c)?.let { separatorCell.find(it) }
                // For example ":-:" has both colons and gives Center, "--:" gives Right and "---"
                // gives None.
                val left = m?.groupValues?.get(1) == ":"
                val right = m?.groupValues?.get(2) == ":"
                when {
                    left && right -> TableAlignment.Center
                    left -> TableAlignment.Left
                    right -> TableAlignment.Right
                    else -> TableAlignment.None
                }
            })
            val rows = ArrayList<ArrayList<String>>()
            // Skips the header and the separator; body rows continue while lines start with a
            // pipe, and the first other line is read normally on the next pass.
            i += 2
            while (i < lines.size && lines[i].trim().startsWith("|")) {
                // Ragged rows are cut or padded to the header's width, so the grid gets whole rows.
                val row = cells(lines[i++])
                rows.add(ArrayList(List(cols) { c -> row.getOrElse(c) { "" } }))
            }
            blocks.add(Table(ArrayList(header), align, rows))
            continue
        }
        // Headings are matched on the trimmed line and win over bullets; bullets are matched on
        // the raw line, whose indent the pattern allows.
        val heading = headingPattern.find(trimmed)
        val bullet = bulletPattern.find(line)
        when {
            heading != null -> {
                flush()
                blocks.add(Heading(heading.groupValues[1].length, heading.groupValues[2].trim()))
            }
            bullet != null -> {
                flush()
                val box = bullet.groupValues[1]
                // checked is null for a plain bullet, false for "[ ]" and true for "[x]" or "[X]".
                blocks.add(Bullet(bullet.groupValues[2], if (box.isEmpty()) null else box != " "))
            }
            // A blank line only ends the paragraph; any other line is appended untrimmed with its
            // newline, so the paragraph keeps its line breaks and inner indentation.
            trimmed.isEmpty() -> flush()
            else -> paragraph.append(line).append('\n')
        }
        i++
    }
    flush()
    return blocks
}

/** The inline runs of [text]: `**bold**`, `` `code` `` and the plain text between them. */
internal fun markedRuns(text: String): List<MarkedText> {
    val runs = ArrayList<MarkedText>()
    var rest = text
    while (rest.isNotEmpty()) {
        val bold = rest.indexOf("**")
        val code = rest.indexOf('`')
        val start = listOf(bold, code).filter { it >= 0 }.minOrNull()
        val mark = if (start == bold) TextMark.Bold else TextMark.Code
        val delimiter = if (mark == TextMark.Bold) "**" else "`"
        // The closing marker is the next matching delimiter. If the earliest opener has none, the
        // whole rest becomes one plain run with its markers kept, so "`x **y**" stays plain.
        val end = start?.let { rest.indexOf(delimiter, it + delimiter.length) } ?: -1
        if (start == null || end < 0) {
            runs.add(MarkedText(rest, TextMark.Plain))
            break
        }
        // Markers are dropped: "a **b** `c`" gives plain "a ", bold "b", plain " " and code "c".
        if (start > 0) runs.add(MarkedText(rest.substring(0, start), TextMark.Plain))
        runs.add(MarkedText(rest.substring(start + delimiter.length, end), mark))
        rest = rest.substring(end + delimiter.length)
    }
    return runs
}

internal fun annotated(text: String, codeBackground: androidx.compose.ui.graphics.Color): AnnotatedString =
    buildAnnotatedString {
        for (run in markedRuns(text)) when (run.mark) {
            TextMark.Plain -> append(run.text)
            TextMark.Bold -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(run.text) }
            TextMark.Code -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground)) { append(run.text) }
        }
    }

/** An answer written in Markdown, block by block (a code block's copy is ErrorReporter); [onShare], when given, adds a share button under it. */
@Suppress("UNCHECKED_CAST")
@Composable
fun renderMarkdown(text: String, onShare: (() -> Unit)? = null) {
    val colors = LimaColors.current
    // The text is parsed once per text value; the clipboard below goes to each code block's
    // ErrorReporter together with that block's code.
    val blocks = remember(text) { parseMarkdown(text) }
    val clipboard = LocalClipboardManager.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // For code blocks, flashcards and quiz bodies are parsed once per code and drawn by
        // PagerUtils; when parsing gives null they fall back to renderCodeBlock, as every other
        // language does.
        for (block in blocks) when (block) {
            is Heading -> Text(
                annotated(block.text, colors.surfaceVariant),
                color = colors.foreground,
                style = when (block.level) {
                    // Levels 3 to 6 all share AppTypography.heading.
                    1 -> AppTypography.headline
                    2 -> AppTypography.title
                    else -> AppTypography.heading
                },
            )
            is Bullet -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    when (block.checked) {
                        null -> "•"
                        true -> "☑"
                        false -> "☐"
                    },
                    color = colors.foreground,
                    style = AppTypography.body,
                )
                Text(annotated(block.text, colors.surfaceVariant), color = colors.foreground, style = AppTypography.body)
            }
            is CodeBlock -> when (block.language) {
                "math" -> renderMathBlock(block.code)
                // A chart block that does not parse is shown as the code it is.
                "flashcards" -> remember(block.code) { ColumnMeasurePolicy.parse(block.code) }?.let { app.pager.PagerUtils.showFlashcards(it) }
                    ?: renderCodeBlock(block.code, block.language, ErrorReporter(clipboard, block.code, 0) as () -> Unit)
                "quiz" -> remember(block.code) { parseQuiz(block.code) }?.let { app.pager.PagerUtils.showResultHeader(it) }
                    ?: renderCodeBlock(block.code, block.language, ErrorReporter(clipboard, block.code, 0) as () -> Unit)
                "chart" -> remember(block.code) { ChangeNumberAction.parse(block.code) }?.let { showChartAndTable(it) }
                    ?: renderCodeBlock(block.code, block.language, ErrorReporter(clipboard, block.code, 0) as () -> Unit)
                else -> renderCodeBlock(block.code, block.language, ErrorReporter(clipboard, block.code, 0) as () -> Unit)
            }
            is Table -> renderTable(block.header, block.align, block.rows)
            is Paragraph -> Text(annotated(block.text, colors.surfaceVariant), color = colors.foreground, style = AppTypography.body)
        }
        if (onShare != null) {
            IconButton(onClick = onShare) {
                Icon(Icons.Filled.Share, contentDescription = "اشتراک‌گذاری", tint = colors.mutedForeground)
            }
        }
    }
}

/** A fenced code block in a monospace box, its language on top beside a copy button. */
@Composable
fun renderCodeBlock(code: String, language: String?, onCopy: () -> Unit) {
    val colors = LimaColors.current
    val shape = RoundedCornerShape(12.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.surfaceVariant, shape)
            .border(1.dp, colors.border, shape)
    ) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(language ?: "", Modifier.weight(1f), color = colors.mutedForeground, style = AppTypography.caption)
            TextButton(onClick = onCopy) { Text("کپی", style = AppTypography.caption) }
        }
        // Code never wraps and scrolls sideways instead; Left rather than Start keeps it
        // left-aligned even in a right-to-left layout.
        Text(
            code,
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            color = colors.foreground,
            style = AppTypography.bodySmall.copy(fontFamily = FontFamily.Monospace, textAlign = TextAlign.Left),
            softWrap = false,
        )
    }
}

/** A block of math (``` math), centred in monospace as it is written. */
@Composable
fun renderMathBlock(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        color = LimaColors.current.foreground,
        style = AppTypography.body.copy(fontFamily = FontFamily.Monospace, textAlign = TextAlign.Center),
    )
}

/** A Markdown table: [header] and each of [rows] are lists of cell strings, [align] a TableAlignment per column. */
@Composable
fun renderTable(header: ArrayList<*>, align: ArrayList<*>, rows: ArrayList<*>) {
    // Every align entry must be a TableAlignment and every row a list, or the casts throw; each
    // cell is turned into a string and gets its inline marks.
    val code = LimaColors.current.surfaceVariant
    DataTable(
        header.map { annotated(it.toString(), code) },
        align.map { it as TableAlignment },
        rows.map { row -> (row as List<*>).map { annotated(it.toString(), code) } },
    )
}

/**
 * A bordered table that scrolls sideways: the first commit's PickerContent (the header row on a tinted
 * ground, then the body rows, laid out by GridMeasurePolicy), run in its compiled form.
 */
@Composable
fun DataTable(headers: List<AnnotatedString>, alignments: List<CellAlign>, rows: List<List<AnnotatedString>>) =
    PickerContent(LimaColors.current, headers.size, ArrayList(headers), ArrayList(rows), ArrayList(alignments))(currentComposer, 0)
