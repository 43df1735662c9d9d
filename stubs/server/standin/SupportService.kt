// The backend stand-in's SupportService: support departments and help articles of its own, and the
// tickets each user opens, kept in SupportDesk with their messages, attachments, status and rating.
// A ticket whose subject matches an article gets that article as the assistant's first answer. The
// support staff is a plain stand-in that answers nothing by itself: a test adds a staff reply
// through SupportDesk.staffReply.
package standin

import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

object SupportDesk {
    val departments = listOf(
        JSONObject().put("id", "dep-tech").put("nameFa", "فنی").put("descriptionFa", "خطاها و کار با برنامه"),
        JSONObject().put("id", "dep-billing").put("nameFa", "مالی و پرداخت").put("descriptionFa", "کیف پول، اشتراک و فاکتورها"),
    )
    val articles = listOf(
        JSONObject().put("id", "art-login").put("departmentId", "dep-tech").put("title", "ورود با کد یک‌بارمصرف")
            .put("body", "اگر کد ورود نرسید، یک دقیقه صبر کنید و دوباره «دریافت کد» را بزنید."),
        JSONObject().put("id", "art-voice").put("departmentId", "dep-tech").put("title", "گفتگوی صوتی کار نمی‌کند")
            .put("body", "دسترسی میکروفون را در تنظیمات گوشی برای برنامه روشن کنید."),
        JSONObject().put("id", "art-wallet").put("departmentId", "dep-billing").put("title", "شارژ کیف پول")
            .put("body", "پس از پرداخت، موجودی کیف پول تا چند دقیقه به‌روز می‌شود."),
    )
    private val updated = Instant.parse("2024-01-01T00:00:00Z").toString()
    private val numbers = AtomicLong(1000)

    /** Tickets by id; each holds its owner, its fields and its messages. */
    val tickets = ConcurrentHashMap<String, JSONObject>()

    /** Uploaded attachments by id: owner, filename, contentType, sizeBytes, data (Base64), ticketId once sent. */
    val attachments = ConcurrentHashMap<String, JSONObject>()

    /** A staff member answers [ticketId]: the reply goes into the thread and the ticket counts as answered. */
    fun staffReply(ticketId: String, body: String) {
        val ticket = tickets.getValue(ticketId)
        addMessage(ticket, "TICKET_AUTHOR_KIND_AGENT", body, JSONArray())
        ticket.put("status", "TICKET_STATUS_RESOLVED").put("resolvedAt", now())
    }

    internal fun now() = Instant.now().toString()

    internal fun newNumber() = numbers.incrementAndGet()

    internal fun addMessage(ticket: JSONObject, author: String, body: String, files: JSONArray) {
        val messages = ticket.getJSONArray("messages")
        messages.put(JSONObject().put("id", ticket.optString("id") + "-m" + messages.length()).put("authorKind", author)
            .put("body", body).put("createdAt", now()).put("attachments", files))
        ticket.put("updatedAt", now())
    }

    /** The articles whose title or body holds a word of [query] of three letters or more, within [departmentId] if one is given. */
    internal fun search(query: String, departmentId: String): List<JSONObject> {
        val words = query.split(' ', '\u200c').map { it.trim() }.filter { it.length >= 3 }
        return articles.filter { a ->
            (departmentId.isEmpty() || a.optString("departmentId") == departmentId) &&
                words.any { w -> a.optString("title").contains(w) || a.optString("body").contains(w) }
        }
    }

    init { articles.forEach { it.put("updatedAt", updated) } }
}

internal class SupportService(private val standIn: StandIn) {
    private val desk = SupportDesk
    private val extensions = mapOf(
        "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "webp" to "image/webp", "gif" to "image/gif",
        "pdf" to "application/pdf", "txt" to "text/plain", "zip" to "application/zip",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    )

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val owner = call.session.user.id
        fun ticket(): JSONObject = desk.tickets[body.optString("ticketId")]?.takeIf { it.optString("owner") == owner }
            ?: throw RpcError("not_found", "تیکت پیدا نشد")
        fun status(t: JSONObject) = t.optString("status")
        return when (method) {
            "ListSupportDepartments" -> JSONObject().put("departments", JSONArray(desk.departments))
            "SearchArticles" -> JSONObject().put("articles", JSONArray(
                desk.search(body.optString("query"), body.optString("departmentId")).take(body.optInt("limit", 3)).map(::article)))
            "GetArticle" -> JSONObject().put("article", desk.articles.firstOrNull { it.optString("id") == body.optString("articleId") }?.let(::article)
                ?: throw RpcError("not_found", "راهنما پیدا نشد"))
            "UploadAttachment" -> {
                val filename = body.optString("filename")
                val type = extensions[filename.substringAfterLast('.', "").lowercase()] ?: throw RpcError("invalid_argument", "نوع فایل مجاز نیست")
                val data = try { Base64.getDecoder().decode(body.optString("data")) } catch (e: IllegalArgumentException) { null }
                if (data == null || data.isEmpty() || data.size > 10_485_760) throw RpcError("invalid_argument", "فایل خالی یا بزرگ است")
                if (desk.attachments.values.count { it.optString("owner") == owner && !it.has("ticketId") } >= 20)
                    throw RpcError("resource_exhausted", "پیوست‌های فرستاده‌نشده زیاد است")
                val id = "att-" + java.util.UUID.randomUUID().toString().take(8)
                desk.attachments[id] = JSONObject().put("id", id).put("owner", owner).put("filename", filename).put("contentType", type)
                    .put("sizeBytes", data.size.toString()).put("data", body.optString("data"))
                JSONObject().put("attachment", meta(desk.attachments.getValue(id)))
            }
            "GetAttachment" -> {
                val file = desk.attachments[body.optString("attachmentId")]?.takeIf {
                    it.optString("owner") == owner || desk.tickets[it.optString("ticketId")]?.optString("owner") == owner
                } ?: throw RpcError("not_found", "پیوست پیدا نشد")
                JSONObject().put("attachment", meta(file)).put("data", file.optString("data"))
            }
            "CreateTicket" -> {
                val departmentId = body.optString("departmentId")
                if (desk.departments.none { it.optString("id") == departmentId }) throw RpcError("invalid_argument", "بخش پیدا نشد")
                val subject = body.optString("subject").trim()
                val text = body.optString("body").trim()
                if (subject.isEmpty() || text.isEmpty()) throw RpcError("invalid_argument", "موضوع و متن لازم است")
                if (desk.tickets.values.count { it.optString("owner") == owner && status(it) != "TICKET_STATUS_CLOSED" } >= 10)
                    throw RpcError("resource_exhausted", "۱۰ تیکت باز دارید")
                val files = attach(owner, body.optJSONArray("attachmentIds"))
                val id = "tk-" + java.util.UUID.randomUUID().toString().take(8)
                val t = JSONObject().put("id", id).put("owner", owner).put("number", desk.newNumber().toString())
                    .put("departmentId", departmentId).put("subject", subject).put("status", "TICKET_STATUS_OPEN")
                    .put("createdAt", desk.now()).put("aiAnswering", false).put("aiHandling", false).put("rating", 0)
                    .put("ratingComment", "").put("messages", JSONArray())
                desk.addMessage(t, "TICKET_AUTHOR_KIND_USER", text, files.onEach { it.put("ticketId", id) }.map(::meta).let(::JSONArray))
                // The assistant answers from the best matching article, until the user asks for a person.
                desk.search(subject, departmentId).firstOrNull()?.let {
                    t.put("aiHandling", true)
                    desk.addMessage(t, "TICKET_AUTHOR_KIND_AI", it.optString("body"), JSONArray())
                }
                desk.tickets[id] = t
                thread(t)
            }
            "ListTickets" -> {
                val mine = desk.tickets.values.filter { it.optString("owner") == owner }.sortedByDescending { it.optString("createdAt") }
                JSONObject().put("tickets", JSONArray(mine.map(::fields)))
                    .put("usage", JSONObject().put("openTickets", mine.count { status(it) != "TICKET_STATUS_CLOSED" }).put("maxOpenTickets", 10))
            }
            "GetTicket" -> thread(ticket())
            "ReplyToTicket" -> {
                val t = ticket()
                if (status(t) == "TICKET_STATUS_CLOSED") throw RpcError("failed_precondition", "تیکت بسته است")
                val text = body.optString("body").trim()
                if (text.isEmpty() || text.length > 20_000) throw RpcError("invalid_argument", "متن پاسخ درست نیست")
                val files = attach(owner, body.optJSONArray("attachmentIds"))
                desk.addMessage(t, "TICKET_AUTHOR_KIND_USER", text, files.onEach { it.put("ticketId", t.optString("id")) }.map(::meta).let(::JSONArray))
                if (status(t) == "TICKET_STATUS_RESOLVED") t.put("status", "TICKET_STATUS_OPEN")
                thread(t)
            }
            "RequestHuman" -> {
                val t = ticket()
                if (status(t) == "TICKET_STATUS_CLOSED") throw RpcError("failed_precondition", "تیکت بسته است")
                t.put("status", "TICKET_STATUS_WAITING_AGENT").put("aiHandling", false)
                desk.addMessage(t, "TICKET_AUTHOR_KIND_SYSTEM", "تیکت به کارشناس پشتیبانی سپرده شد.", JSONArray())
                JSONObject().put("ticket", fields(t))
            }
            "CloseTicket" -> {
                val t = ticket()
                t.put("status", "TICKET_STATUS_CLOSED").put("closedAt", desk.now())
                desk.addMessage(t, "TICKET_AUTHOR_KIND_SYSTEM", "تیکت بسته شد.", JSONArray())
                JSONObject().put("ticket", fields(t))
            }
            "ReopenTicket" -> {
                val t = ticket()
                val closedAt = t.optString("closedAt").takeIf { it.isNotEmpty() }?.let(Instant::parse)
                if (status(t) != "TICKET_STATUS_CLOSED" || closedAt == null || Duration.between(closedAt, Instant.now()) > Duration.ofDays(14))
                    throw RpcError("failed_precondition", "این تیکت باز نمی‌شود")
                t.put("status", "TICKET_STATUS_OPEN").remove("closedAt")
                desk.addMessage(t, "TICKET_AUTHOR_KIND_SYSTEM", "تیکت دوباره باز شد.", JSONArray())
                JSONObject().put("ticket", fields(t))
            }
            "RateTicket" -> {
                val t = ticket()
                val rating = body.optInt("rating")
                if (rating !in 1..5) throw RpcError("invalid_argument", "امتیاز باید از ۱ تا ۵ باشد")
                if (status(t) != "TICKET_STATUS_RESOLVED" && status(t) != "TICKET_STATUS_CLOSED") throw RpcError("failed_precondition", "تیکت هنوز پاسخ نگرفته است")
                t.put("rating", rating).put("ratingComment", body.optString("comment").trim())
                JSONObject().put("ticket", fields(t))
            }
            else -> throw RpcError("unimplemented", "SupportService/$method is not served")
        }
    }

    /** The user's own uploads not yet sent with a message, at most five. */
    private fun attach(owner: String, ids: JSONArray?): List<JSONObject> {
        val list = (0 until (ids?.length() ?: 0)).map { i ->
            desk.attachments[ids!!.optString(i)]?.takeIf { it.optString("owner") == owner && !it.has("ticketId") }
                ?: throw RpcError("invalid_argument", "پیوست پیدا نشد")
        }
        if (list.size > 5) throw RpcError("invalid_argument", "حداکثر ۵ پیوست")
        return list
    }

    private fun article(a: JSONObject) = JSONObject().put("id", a.optString("id")).put("title", a.optString("title"))
        .put("body", a.optString("body")).put("updatedAt", a.optString("updatedAt"))

    private fun meta(f: JSONObject) = JSONObject().put("id", f.optString("id")).put("filename", f.optString("filename"))
        .put("contentType", f.optString("contentType")).put("sizeBytes", f.optString("sizeBytes")).put("inline", false)

    private fun fields(t: JSONObject) = JSONObject(t, t.keys().asSequence().filter { it != "messages" && it != "owner" }.toList().toTypedArray())

    private fun thread(t: JSONObject) = JSONObject().put("ticket", fields(t)).put("messages", t.getJSONArray("messages"))
}
