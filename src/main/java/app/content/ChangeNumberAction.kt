/*
 * Holds a chart for an answer and parses it from the chart block's JSON. Parsing reads labels and
 * series rows, checks that every row has one value per label, and builds a ChartSeries per row.
 * Any exception or failed check inside runCatching becomes null, so callers only get complete
 * charts. The type, labels and values getters expose the same fields under the names the chart
 * card reads.
 */
package app.content

import java.util.ArrayList
import org.json.JSONObject

/**
 * A chart as an answer's ```chart block gives it: its kind ("bar", "line" or "pie"), title and
 * subtitle, the category labels and one ChartSeries per data row.
 */
class ChangeNumberAction(
    @JvmField val kind: String,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val categories: ArrayList<String>,
    @JvmField val series: ArrayList<ChartSeries>,
) : MarkdownBlock {
    /** The chart card reads the categories as labels and the series as values. */
    /** The chart's type as ContentLambda's chartContent reads it (bar, line or pie). */
    val type: String get() = kind
    /**
     * These return the same lists, not copies, so a change made through either name shows in both.
     */
    val labels: ArrayList<String> get() = categories
    val values: ArrayList<ChartSeries> get() = series

    companion object {
        /** The chart in [json], or null when it is not a chart the card can draw (bad JSON, no series, a row of the wrong length). */
        fun parse(json: String): ChangeNumberAction? = runCatching {
            val o = JSONObject(json)
            // A missing or non-array "labels" field throws here, and parse then returns null.
            val labels = o.getJSONArray("labels").let { a -> ArrayList(List(a.length()) { a.getString(it) }) }
            val rows = o.getJSONArray("series")
            val series = ArrayList(List(rows.length()) { r ->
                val s = rows.getJSONObject(r)
                val v = s.getJSONArray("values")
                // Each row needs one value per label. For example, with 3 labels a row of 4 values
                // fails this check and the whole chart is dropped.
                require(v.length() == labels.size)
                // getDouble throws on a value that is not numeric. The second list keeps each
                // value's own text, so 2 stays "2" and 2.5 stays "2.5".
                ChartSeries(s.optString("name"), ArrayList(List(v.length()) { v.getDouble(it) }), ArrayList(List(v.length()) { v.get(it).toString() }))
            })
            // With no labels every row of zero values passes the length check, so an empty chart
            // is rejected here instead.
            require(labels.isNotEmpty() && series.isNotEmpty())
            // The type defaults to "bar" when missing, and a missing or empty subtitle is stored
            // as null.
            ChangeNumberAction(o.optString("type", "bar"), o.optString("title"), o.optString("subtitle").ifEmpty { null }, labels, series)
        }.getOrNull()
    }
}
