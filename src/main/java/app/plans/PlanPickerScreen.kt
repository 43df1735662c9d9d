/*
 * Renders a plan-versus-model matrix: showPlanPicker loads the model catalogue once and groups
 * models into sections by capability and unit kind. It then lays out a horizontally scrolling grid
 * with one column per plan, sorted by weekly budget. TrafficLightCell draws each cell, turning the
 * plan's five-hour or weekly budget, the model's unit price and the plan's minimum authorization
 * into a count of affordable units. The chosen window is local state read by the picker and every
 * cell, so switching it recomputes all counts. PlanPickerScreen exposes the cell through a static
 * wrapper.
 */
package app.plans

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.media2.LocalApiClient
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.ui.helpers.text
import app.widgets.UsageWindowPicker
import org.json.JSONObject

/**
 * The plan picker matrix: every row is a model, every column is a plan, and each
 * cell tells how far that plan's budget goes for that model.
 */
val CELL_W = 140.dp
/**
 * Despite its name, this value is used as the width of each plan column, in both the header and
 * the cells.
 */
val ROW_H = 88.dp

/**
 * One matrix cell: how many units of [model] the [window] budget of [plan] covers,
 * or "✗" when the model is not offered on the plan.
 */
@Composable
fun TrafficLightCell(plan: JSONObject, model: JSONObject, window: UsageWindow) {
    // Availability is checked before price, so a model missing from this plan shows ✗ even when it
    // is free; a plan with no "id" is compared as an empty string.
    val text = if (plan.optString("id") !in availablePlanIds(model)) {
        "✗"
    } else {
        val unit = model.optLong("unitMicro")
        // A missing or non-positive unitMicro reads as 0 through optLong and shows the free label,
        // which also keeps the divisions below from dividing by zero.
        if (unit <= 0L) {
            "رایگان"
        } else {
            val minAuthorize = plan.optLong("minAuthorizeMicro")
            // -1 means the budget puts no limit on this model.
            var remaining = -1L
            if (window == UsageWindow.FIVE_HOUR) {
                val budget = plan.optLong("fiveHourMicro")
                if (unit > 0L) {
                    val floor = maxOf(unit, minAuthorize)
                    // The first use must fit the larger of the unit price and minAuthorize, and
                    // each further use costs one unit; e.g. budget 1000, unit 200, minAuthorize
                    // 500 gives floor 500 and (1000-500)/200+1 = 3.
                    remaining = if (budget < floor) 0L else (budget - floor) / unit + 1L
                }
            } else {
                val budget = plan.optLong("weeklyMicro")
                if (unit > 0L) {
                    val floor = maxOf(unit, minAuthorize)
                    remaining = if (budget < floor) 0L else (budget - floor) / unit + 1L
                }
                // A month is counted as 4⅓ weeks.
                if (window != UsageWindow.WEEKLY && remaining >= 0L) {
                    // Integer scaling by 433/100 rounds down; e.g. a weekly count of 3 becomes
                    // 1299/100 = 12.
                    remaining = remaining * 433 / 100
                }
            }
            // Zero shows a dash, and a monthly count gets a ≈ prefix because the week-to-month
            // scaling is approximate.
            if (remaining < 0L) "نامحدود"
            else if (remaining == 0L) "—"
            else (if (window == UsageWindow.MONTHLY) "≈ " else "") + DateFormatter.toPersianDigits(remaining.toString())
        }
    }
    // ✗ and dash cells are drawn muted, and ✗ is also marked disabled for accessibility services.
    val low = text == "✗" || text == "—"
    Text(
        text = text,
        modifier = if (text == "✗") Modifier.semantics { disabled() } else Modifier,
        color = if (low) LocalAppColors.current.textMuted else LocalAppColors.current.text,
        style = AppTypography.body,
    )
}

/**
 * [current] is the id of the user's plan; its column is highlighted.
 */
@Composable
fun showPlanPicker(plans: List<JSONObject>, current: String) {
    val client = LocalApiClient.current
    val theme = LocalAppColors.current
    var models by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    // The window starts as WEEKLY and is shared by the section captions and every cell, so
    // changing it recomposes the whole grid.
    var window by remember { mutableStateOf(UsageWindow.WEEKLY) }

    // Keyed on Unit, this runs once while the composable stays in composition. models receives
    // loaded's value right after the call returns, and nothing here reads loaded again.
    LaunchedEffect(Unit) {
        val loaded = mutableStateOf<List<JSONObject>>(emptyList())
        ModelCatalogueLoader(client, loaded)
        models = loaded.value
    }
    val sections = modelDomains.map { spec ->
        ModelSection(
            spec.title,
            spec.caption,
            models.filter {
                // A model is listed only if it matches the domain's capability and unit kind, is
                // offered on at least one plan, and is either priced or flagged free.
                it.optString("capability") == spec.capability &&
                    it.optString("unitKind") == spec.unitKind &&
                    availablePlanIds(it).isNotEmpty() &&
                    (it.optLong("unitMicro") > 0L || it.optBoolean("free"))
            },
        )
    }.filter { it.models.isNotEmpty() }
    // Nothing is drawn until the catalogue has produced a non-empty section, so the first
    // composition after entry renders empty.
    if (sections.isEmpty() || plans.isEmpty()) return

    // Plans are ordered by ascending weekly budget. sortedWith is stable, so equal budgets keep
    // their input order, and a plan without weeklyMicro sorts first as 0.
    val ordered = plans.sortedWith(compareBy<JSONObject> { it.optLong("weeklyMicro") })
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = "هر پلن با هر مدل چقدر کار می\u200cکند",
            style = AppTypography.headline,
        )
        // The picker works with enum names as strings, and each name is mapped back through
        // valueOf for selection and label.
        UsageWindowPicker(
            windows = UsageWindow.entries.map { it.name },
            selected = window.name,
            onSelect = { window = UsageWindow.valueOf(it) },
            label = { UsageWindow.valueOf(it).label },
        )

        // The outer column scrolls horizontally, so header, dividers and rows scroll together and
        // stay aligned.
        Column(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("مدل", modifier = Modifier.width(CELL_W), style = AppTypography.title)
                ordered.forEach { plan ->
                    val selected = plan.optString("id") == current
                    Column(
                        modifier = Modifier.width(ROW_H),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = plan.optString("titleFa"),
                            color = if (selected) theme.accent else theme.text,
                            style = AppTypography.title,
                        )
                        if (selected) {
                            Text(text = "پلن شما", color = theme.accent, style = AppTypography.caption)
                        }
                    }
                }
            }

            sections.forEach { section ->
                HorizontalDivider(Modifier.padding(top = 12.dp).width(ordered.size * ROW_H + CELL_W))
                Row(modifier = Modifier.padding(top = 8.dp)) {
                    Text(text = section.title, style = AppTypography.title)
                    // The caption joins the section's unit caption with the current window's
                    // label.
                    Text(
                        text = "تعداد ${section.caption} ${window.label}",
                        modifier = Modifier.padding(start = 8.dp),
                        color = theme.textMuted,
                        style = AppTypography.caption,
                    )
                }

                section.models.forEach { model ->
                    Row(modifier = Modifier.padding(vertical = 6.dp)) {
                        Column(modifier = Modifier.width(CELL_W)) {
                            Text(
                                text = model.optString("displayNameFa"),
                                style = AppTypography.body,
                            )
                            // optString yields an empty string for a missing vendor, which is
                            // treated as absent so no blank caption line is drawn.
                            val vendor = model.optString("vendorNameFa").takeIf { it.isNotEmpty() }
                            if (vendor != null) {
                                Text(
                                    text = vendor,
                                    color = theme.textMuted,
                                    style = AppTypography.caption,
                                )
                            }
                        }

                        ordered.forEach { plan ->
                            val selected = plan.optString("id") == current
                            // Each cell uses the same width as its header column, and the current
                            // plan's cells get an 8% accent background so the highlight runs down
                            // the whole column.
                            Box(
                                modifier = Modifier
                                    .width(ROW_H)
                                    .then(
                                        if (selected) {
                                            Modifier.background(theme.accent.copy(alpha = 0.08f), RectangleShape)
                                        } else {
                                            Modifier
                                        },
                                    )
                                    .padding(horizontal = 4.dp, vertical = 4.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                TrafficLightCell(plan, model, window)
                            }
                        }
                    }
                }
            }
        }

        // The footnote states the assumptions behind the numbers: the budgets are shared by all
        // models, each cell assumes the whole window goes to one model, and a month is 4⅓ weeks,
        // matching the 433/100 scaling in TrafficLightCell.
        Text(
            text = "سقف ۵ ساعته و هفتگی یک اعتبار مشترک\u200cاند که همه\u200cی مدل\u200cها از آن برمی\u200cدارند؛ هر عدد یعنی اگر کل آن بازه فقط صرف همان مدل شود. پیام متنی یک پیام معمولی است: حدود ۱\u066c۵۰۰ توکن ورودی و ۷۰۰ توکن پاسخ، و پیام بلندتر یا مدل در حال فکر بیشتر مصرف می\u200cکند. ماه، چهار و یک\u200cسوم هفته حساب شده است. تصویر و ویدیو با نرخ پایه\u200cی مدل شمرده شده\u200cاند.",
            color = theme.textMuted,
            style = AppTypography.caption,
        )
    }
}

/** The picker's cells under the holder DispatchInvoker kind 6 restarts them by. */
object PlanPickerScreen {
    /** How far [plan]'s [window] budget goes for [model] (TrafficLightCell). */
    @JvmStatic
    @Composable
    fun showRemainingQuota(plan: JSONObject, model: JSONObject, window: UsageWindow) = TrafficLightCell(plan, model, window)
}
