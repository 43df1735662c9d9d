/*
 * Turns support-service JSON into Ticket, TicketDetails, Article and Department values, and
 * supplies Persian display text for digits, file sizes and errors. Parsing is lenient: absent
 * strings take optString's default, blank or malformed timestamps become null, unknown statuses
 * map to UNKNOWN and unknown message authors to SYSTEM. TicketUtils exposes some of these helpers
 * as object members, and its allowedMimeTypes is a static field for Java callers.
 */
package app.support

import app.lima.theme.DateFormatter.toPersianDigits
import app.media2.ApiException
import app.support.TicketThread as TicketDetails
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

fun Int.fa(): String = toPersianDigits(toString())

/**
 * This is the window after closing during which Ticket.canReopen still allows a reopen.
 */
val retention: Duration = Duration.ofDays(14)

val allowedExtensions = setOf("png", "jpg", "jpeg", "webp", "gif", "pdf", "txt", "docx", "xlsx", "zip")

val allowedMimeTypes = arrayOf(
    "image/png",
    "image/jpeg",
    "image/webp",
    "image/gif",
    "application/pdf",
    "text/plain",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    "application/zip",
    "application/x-zip-compressed",
)

fun Long.formatFileSize(): String = when {
    // Example: 1572864 bytes is 1.5 MiB; Locale.US makes the separator a dot, and that dot is then
    // swapped for the Arabic decimal separator before the digits are converted.
    this >= BYTES_PER_MEBIBYTE -> "${(this / BYTES_PER_MEBIBYTE.toDouble()).let { "%.1f".format(Locale.US, it).replace('.', '\u066b').let(::toPersianDigits) }} مگابایت"
    else -> {
        // This rounds up, so 1 byte shows as 1 kilobyte, 1025 bytes as 2 and 0 bytes as 0.
        val kiloBytes = (this + BYTES_PER_KIBIBYTE - 1) / BYTES_PER_KIBIBYTE
        "${toPersianDigits(kiloBytes.toString())} کیلوبایت"
    }
}

private val BYTES_PER_MEBIBYTE = 1024L * 1024L

private val BYTES_PER_KIBIBYTE = 1024L

/**
 * An absent, blank or non-ISO-instant value gives null instead of throwing.
 */
private fun JSONObject.parseInstant(name: String): Instant? = optString(name).takeUnless(CharSequence::isBlank)?.let { value -> runCatching { Instant.parse(value) }.getOrNull() }

internal val JSONArray?.objects: List<JSONObject> get() {
    val values = this ?: return emptyList()
    // getJSONObject throws on any element that is not an object, so one such entry makes the whole
    // list fail.
    return List(values.length()) { index -> values.getJSONObject(index) }
}

fun Exception.errorMessage(
    fallback: String = "درخواست انجام نشد؛ دوباره تلاش کنید.",
    exhausted: String = "شما \u06f1\u06f0 تیکت باز دارید. برای تیکت تازه، یکی از تیکت\u200cهای قبلی را ببندید.",
    precondition: String = "این تیکت بسته است؛ برای ادامه، آن را دوباره باز کنید.",
): String = if (this is ApiException) {
    // Only ApiException codes get specific text, and unlisted codes use the fallback; an
    // IOException gets a connection message.
    when (code) {
        "unauthenticated" -> "نشست شما تمام شده است؛ دوباره وارد شوید."
        "resource_exhausted" -> exhausted
        "failed_precondition" -> precondition
        "not_found" -> "پیدا نشد؛ شاید دیگر در دسترس نباشد."
        "invalid_argument" -> "اطلاعات فرستاده\u200cشده درست نیست؛ متن و پیوست\u200cها را بررسی کنید."
        "unavailable", "deadline_exceeded" -> "ارتباط با سرور برقرار نشد؛ کمی بعد دوباره تلاش کنید."
        else -> fallback
    }
} else if (this is IOException) "ارتباط با سرور برقرار نشد؛ اتصال اینترنت را بررسی کنید." else fallback

fun JSONObject.parseArticle(): Article = Article(optString("id"), optString("title"), optString("body"), parseInstant("updatedAt"))

fun JSONObject.parseDepartment(): Department = Department(optString("id"), optString("nameFa"), optString("descriptionFa"))

fun JSONObject.parseTicketDetails(): TicketDetails = TicketDetails(
    ticket = getJSONObject("ticket").parseTicket(),
    messages = optJSONArray("messages").objects.map { message ->
        TicketMessage(
            id = message.optString("id"),
            author = when (message.optString("authorKind")) {
                "TICKET_AUTHOR_KIND_USER" -> AuthorKind.USER
                "TICKET_AUTHOR_KIND_AGENT" -> AuthorKind.AGENT
                "TICKET_AUTHOR_KIND_AI" -> AuthorKind.AI
                else -> AuthorKind.SYSTEM
            },
            body = message.optString("body"),
            attachments = message.optJSONArray("attachments").objects.map { attachment ->
                Attachment(
                    id = attachment.optString("id"),
                    filename = attachment.optString("filename"),
                    contentType = attachment.optString("contentType"),
                    sizeBytes = attachment.optString("sizeBytes").toLongOrNull() ?: 0L,
                    inline = attachment.optBoolean("inline"),
                )
            },
            createdAt = message.parseInstant("createdAt"),
        )
    },
)

fun JSONObject.parseTicket(): Ticket = Ticket(
    id = optString("id"),
    number = optString("number").toLongOrNull() ?: 0L,
    departmentId = optString("departmentId"),
    subject = optString("subject"),
    status = TicketStatus.entries.firstOrNull { it.code == optString("status") } ?: TicketStatus.UNKNOWN,
    createdAt = parseInstant("createdAt"),
    updatedAt = parseInstant("updatedAt"),
    resolvedAt = parseInstant("resolvedAt"),
    closedAt = parseInstant("closedAt"),
    aiAnswering = optBoolean("aiAnswering"),
    aiHandling = optBoolean("aiHandling"),
    rating = optInt("rating"),
    ratingComment = optString("ratingComment"),
)

/** The helpers above in the object form their callers name them by. */
object TicketUtils {
    // @JvmField turns this into a static field on the object, holding the same array as the
    // top-level value.
    @JvmField val allowedMimeTypes: Array<String> = app.support.allowedMimeTypes
    fun parseObjectList(array: JSONArray?): List<JSONObject> = array.objects
    fun parseDepartment(json: JSONObject): Department = json.parseDepartment()
    fun parseArticle(json: JSONObject): Article = json.parseArticle()
    // Only the fallback is passed through, so the exhausted and precondition messages always keep
    // their defaults.
    fun errorMessage(e: Exception, fallback: String): String = e.errorMessage(fallback)
}
