package app.lima.theme

import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.icu.util.TimeZone
import android.icu.util.ULocale

import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.abs

/**
 * Locale-aware formatters shared across screens — Persian digits, Persian
 * phone format, relative-time, day grouping (today / yesterday / this week /
 * month / specific Jalali month-year), signed decimal and Toman price.
 *
 * Jalali dates come from ICU's Persian calendar in the Asia/Tehran zone.
 */
internal object DateFormatter {

    private val persianDigits = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')
    private val tehranZone: ZoneId = ZoneId.of("Asia/Tehran")
    private val persianLocale: ULocale = ULocale("fa_IR@calendar=persian")


    /**
     * Locale.US fixes "," as the grouping mark, so the replace finds it: 1234567 becomes
     * "1,234,567" and then ۱٬۲۳۴٬۵۶۷.
     */
    fun formatGrouped(value: Long): String = toPersianDigits(
        String.format(Locale.US, "%,d", value)
            .replace(',', '٬') // Persian thousands separator
    )

    /** Persian-grouped Toman (rial/10 → toman, rounded). */
    fun formatToman(priceRial: Long): String {
        // Rounds half up on the magnitude before the sign is added, so 15 rial gives ۲, 14 gives
        // ۱, and −15 gives −۲.
        val toman = (abs(priceRial) + 5) / 10
        val sign = if (priceRial < 0) "−" else ""
        return "$sign${formatGrouped(toman)} تومان"
    }

    /**
     * Signed fixed-point with 6 fractional digits: inserts the Persian decimal
     * separator ٫ and Persian digits; trailing zeros of the fraction are dropped.
     */
    fun formatSignedDecimal(micros: Long): String {
        val sign = if (micros < 0) "−" else ""
        val abs = abs(micros)
        val whole = abs / 1_000_000
        // padStart keeps the fraction's leading zeros: 1_000_050 gives "000050", which is trimmed
        // to "00005" and shown as ۱٫۰۰۰۰۵.
        val frac = (abs % 1_000_000).toString().padStart(6, '0').trimEnd('0')
        return if (frac.isEmpty()) "$sign${formatGrouped(whole)}"
        else "$sign${formatGrouped(whole)}٫${toPersianDigits(frac)}"
    }

    /** Phone-friendly number formatter — +989xxxxxxxxx becomes 09xx xxx xxxx, in Persian digits. */
    fun formatPhoneNumber(e164: String): String {
        // Only input matching +98 9xx xxx xxxx after trimming is reshaped. Anything else comes
        // back untrimmed, with only its digits converted.
        val pRegex = Pattern.compile("^\\+98(9\\d{2})(\\d{3})(\\d{4})$")
        val m: Matcher? = pRegex.matcher(e164.trim())
        val raw = m?.takeIf { it.matches() }?.let { match ->
            "0${match.group(1)} ${match.group(2)} ${match.group(3)}"
        } ?: e164
        return toPersianDigits(raw)
    }

    /** Relative time in Persian ("۲ دقیقه پیش"). */
    fun relativeTime(instant: Instant): String {
        val now = Instant.now()
        val diff = instant.epochSecond - now.epochSecond
        val units = listOf(
            31_536_000L to "سال",
            2_592_000L to "ماه",
            604_800L to "هفته",
            86_400L to "روز",
            3_600L to "ساعت",
            60L to "دقیقه",
            1L to "ثانیه",
        )
        for ((seconds, label) in units) {
            if (abs(diff) >= seconds) {
                // The day step compares Tehran calendar dates, not elapsed seconds. So 25 hours
                // back can read دیروز or ۲ روز پیش, depending on the hour. The week, month and
                // year steps still divide raw seconds, using a 30-day month and a 365-day year.
                if (seconds == 86_400L) {
                    val days = daysBetween(instant, now)
                    return when {
                        days == 0 -> "همین الان"
                        days == 1 -> "دیروز"
                        days > 1 -> "${formatGrouped(days.toLong())} روز پیش"
                        days == -1 -> "فردا"
                        else -> "${formatGrouped(-days.toLong())} روز بعد"
                    }
                }
                // Integer division truncates toward zero: a diff of −150 with 60 gives −2, shown
                // as ۲ دقیقه پیش. A positive diff means the future.
                val unit = diff / seconds
                return if (unit >= 0) "${formatGrouped(unit)} $label بعد"
                else "${formatGrouped(-unit)} $label پیش"
            }
        }
        // Only reached when diff is exactly zero.
        return "همین الان"
    }

    /** Day grouping: returns (key, label); anything older than 30 days is
     *  grouped by its Jalali month. */
    fun relativeDayGroup(instant: Instant): DayGroup {
        val now = Instant.now()
        // Future instants give a negative count and land in the today group.
        val days = daysBetween(instant, now)
        return when {
            days <= 0 -> DayGroup("today", "امروز")
            days == 1 -> DayGroup("yesterday", "دیروز")
            days <= 7 -> DayGroup("week", "${formatGrouped(7)} روز گذشته")
            days <= 30 -> DayGroup("month", "${formatGrouped(30)} روز گذشته")
            else -> DayGroup(
                key = "j:${formatPersianDate(instant, "yyyy-MM")}",
                label = formatPersianDate(instant, "MMMM yyyy"),
            )
        }
    }

    /** Calendar days from [instant] to [now] in the Tehran zone. */
    fun daysBetween(instant: Instant, now: Instant): Int {
        // Both dates are taken in Tehran, so day boundaries follow Tehran midnight whatever the
        // device zone.
        val aDate = instant.atZone(tehranZone).toLocalDate()
        val bDate = now.atZone(tehranZone).toLocalDate()
        return ChronoUnit.DAYS.between(aDate, bDate).toInt()
    }

    /** Duration in seconds as "m:ss" with Persian digits; negative values count as zero. */
    fun formatDuration(seconds: Long): String {
        // Minutes are not folded into hours: 3725 gives ۶۲:۰۵.
        val total = seconds.coerceAtLeast(0)
        return toPersianDigits("${total / 60}:${(total % 60).toString().padStart(2, '0')}")
    }

    /**
     * Render [instant] in the Jalali calendar (Asia/Tehran) using the
     * supplied SimpleDateFormat pattern, then localize digits to Persian.
     * Falls back to the ISO instant string on any failure.
     */
    fun format(instant: Instant, pattern: String): String = formatPersianDate(instant, pattern)

    fun formatPersianDate(instant: Instant, pattern: String): String = try {
        val sdf = SimpleDateFormat(pattern, persianLocale)
        sdf.timeZone = TimeZone.getTimeZone(tehranZone.id)
        toPersianDigits(sdf.format(Date.from(instant)))
    } catch (_: Exception) {
        instant.toString()
    }

    // ── digits ────────────────────────────────────────────────────

    fun toPersianDigits(input: String): String {
        val out = StringBuilder(input.length)
        for (c in input) {
            val ascii = c.code
            if (ascii in 0x30..0x39) {
                out.append(persianDigits[ascii - 0x30])
            } else if (ascii in 0x0660..0x0669) {
                // Arabic-Indic → Persian
                out.append(persianDigits[ascii - 0x0660])
            } else {
                out.append(c)
            }
        }
        return out.toString()
    }

    /** Persian digits, under the name the code boxes call it by. */
    fun toLocalDigits(input: String): String = toPersianDigits(input)

    /** ASCII digits, under the name the sign-in steps call it by. */
    fun normalizeDigits(input: String): String = toEnglishDigits(input)

    fun toEnglishDigits(input: String): String {
        val out = StringBuilder(input.length)
        for (c in input) {
            val first = c.code
            if (first in 0x06F0..0x06F9) {
                // 0x06F0 − 0x06C0 is 0x30, so '۵' (U+06F5) becomes ASCII '5'.
                out.append((first - 0x06C0).toChar())
            } else if (first in 0x0660..0x0669) {
                out.append((first - 0x0660 + '0'.code).toChar())
            } else {
                out.append(c.code.toChar())
            }
        }
        return out.toString()
    }

    /** A count in grouped Persian digits (the team's seats). */
    fun formatCount(count: Int): String = formatGrouped(count.toLong())

    /** A credit amount given in millionths, as the team section calls it. */
    fun formatCredits(micros: Long): String = formatSignedDecimal(micros)

    /** [value] in Persian digits: a count of seconds, a citation's marker, the usage alert, the gallery viewer's page counter. */
    fun formatNumber(value: Number): String = toPersianDigits(value.toString())

    /** [instant] as a Persian date (first) and as date and time (second). */
    fun formatDate(instant: Instant): Pair<String, String> =
        formatPersianDate(instant, "yyyy/MM/dd") to formatPersianDate(instant, "yyyy/MM/dd HH:mm")

    /** An amount given in millionths (formatSignedDecimal). */
    fun formatMicro(micros: Long): String = formatSignedDecimal(micros)

    /** A price in rial as the referral panel shows it (formatToman). */
    fun formatRial(rial: Long): String = formatToman(rial)

    /** A credit amount given in millionths, as the referral panel calls it. */
    fun formatCredit(micros: Long): String = formatSignedDecimal(micros)

    /** A count in grouped Persian digits (the referral panel's figures). */
    fun formatCount(count: Long): String = formatGrouped(count)
}

/** [value] as text in Persian digits (DateFormatter.toPersianDigits), e.g. 12 gives "۱۲". */
fun persianDigits(value: Any): String = DateFormatter.toPersianDigits(value.toString())

/** A credit amount given in millionths (DateFormatter.formatSignedDecimal). */
fun formatCredits(micros: Long): String = DateFormatter.formatSignedDecimal(micros)

/**
 * A stored birth date `yyyy-MM-dd` (Gregorian) as the profile form shows it: the Jalali date in Persian
 * digits, e.g. "1991-03-21" gives "۱۳۷۰/۰۱/۰۱"; an empty or unreadable date gives "".
 */
internal fun DateFormatter.toPersianDate(isoDate: String): String {
    val parts = isoDate.take(10).split('-').mapNotNull { it.toIntOrNull() }
    if (parts.size != 3) return ""
    val zone = TimeZone.getTimeZone("Asia/Tehran")
    val gregorian = android.icu.util.GregorianCalendar(zone).apply { clear(); set(parts[0], parts[1] - 1, parts[2]) }
    val persian = Calendar.getInstance(zone, ULocale("fa_IR@calendar=persian"))
    persian.timeInMillis = gregorian.timeInMillis
    val (year, month, day) = listOf(persian.get(Calendar.YEAR), persian.get(Calendar.MONTH) + 1, persian.get(Calendar.DAY_OF_MONTH))
    return toPersianDigits(String.format(Locale.ROOT, "%04d/%02d/%02d", year, month, day))
}
