package app.media

import app.lima.theme.DateFormatter
import java.time.Instant

/** A job's cost in credits, given in millionths (DateFormatter.formatSignedDecimal). */
internal fun DateFormatter.formatAmount(micros: Long): String = formatSignedDecimal(micros)

/** A date in the Persian calendar (DateFormatter.formatPersianDate). */
internal fun DateFormatter.formatDate(instant: Instant, pattern: String): String = formatPersianDate(instant, pattern)
