/*
 * Dispatches on a fixed integer tag to one of many small one-argument conversions, so one class
 * can stand in for many different lambdas. The tag is set at construction and never changes.
 * invoke casts the argument to the type that tag's branch expects and returns that branch's
 * result, or Unit for the side-effect branches. The conversions build spreadsheet XML fragments
 * from a zero-based index, read ids from records and JSON, format bytes as hex and turn stored
 * navigation codes back into destination objects.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import G0.a
import app.assistant2.AssistantsDestination.INSTANCE as AssistantsDestination
import app.assistant2.ChatKey
import app.assistant2.ChatNewKey
import app.assistant2.ConversationSummary
import app.assistant2.GalleryDestination.INSTANCE as GalleryDestination
import app.assistant2.ProfileDestination.INSTANCE as ProfileDestination
import app.assistant2.ProjectKey
import app.assistant2.SharedAssistantKey
import app.assistant2.StudioImageKey
import app.assistant2.StudioVideoKey
import app.assistant2.SupportTicketKey
import app.assistant2.ProjectsDestination.INSTANCE as ProjectsDestination
import app.assistant2.TemplatesDestination.INSTANCE as TemplatesDestination
import app.assistant2.ScanDestination.INSTANCE as ScanDestination
import app.assistant2.WalletDestination.INSTANCE as WalletDestination
import app.assistant2.SubscriptionDestination.INSTANCE as SubscriptionDestination
import app.assistant2.UpgradeDestination.INSTANCE as UpgradeDestination
import app.assistant2.TeamDestination.INSTANCE as TeamDestination
import app.assistant2.SettingsDestination.INSTANCE as SettingsDestination
import app.assistant2.SupportDestination.INSTANCE as SupportDestination
import app.assistant2.SupportNewDestination.INSTANCE as SupportNewDestination
import app.media.GalleryWork
import app.plans.UsageWindow
import app.support.Ticket
import app.support.TicketMessage
import app.billing.NoOpDisposable
import app.ui.helpers.UiHelpers
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

class ResultMapper(val tag: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // The caller must pass the type the tag's branch casts to, or the cast throws
        // ClassCastException. Any tag not listed here, including negatives and values above 28,
        // falls to the last branch and needs a MatchResult.
        return when (tag) {
            0 -> existingFile(argument as String)
            1 -> markInMemory(argument as SemanticsPropertyReceiver)
            2 -> parseArray(argument as String)
            3 -> payloadKey(argument as KeyedPayload)
            4 -> ignore(argument as String)
            5 -> sheetContentType(argument as Int)
            6 -> sheetEntry(argument as Int)
            7 -> sheetRelationship(argument as Int)
            8 -> clearSemantics(argument as SemanticsPropertyReceiver)
            9 -> thirdOf(argument as Int)
            10 -> applySemanticsValue(argument as SemanticsPropertyReceiver)
            11 -> genderLabel(argument as String)
            12 -> ignore(argument as String)
            13 -> galleryKey(argument as GalleryWork)
            14 -> requiredId(argument as JSONObject)
            15 -> hexByte(argument as Byte)
            16 -> usageWindowLabel(argument as String)
            17 -> markNone(argument as SemanticsPropertyReceiver)
            18 -> ticketId(argument as Ticket)
            19 -> ignore(argument as JSONObject)
            20 -> ticketMessageId(argument as TicketMessage)
            21 -> noOpDisposable(argument as DisposableEffectScope)
            22 -> destinationsFromCodes(argument as List<String?>)
            23 -> hitKey(argument as Pair<*, *>)
            24 -> conversationId(argument as ConversationSummary)
            25 -> optionalId(argument as JSONObject)
            // Tag 26 ignores the argument and tag 27 returns it as is. Tag 28 returns the argument
            // when it has that type and null otherwise, without throwing.
            26 -> Unit
            27 -> argument
            28 -> argument as? p4.u_2
            else -> quoteMatch(argument as MatchResult)
        }
    }

    /**
     * Tags 4, 12 and 19 use this, so those lambdas accept their value and return Unit.
     */
    private fun ignore(value: Any) {
    }

    /**
     * Returns a File only for a non-empty path that exists at the moment of the check. An empty
     * string returns null without touching the file system.
     */
    private fun existingFile(str: String): File? {
        if (str.length > 0) {
            val file = File(str)
            if (file.exists()) {
                return file
            }
            return null
        }
        return null
    }

    private fun markInMemory(receiver: SemanticsPropertyReceiver) {
        G0.u_2.d(receiver, "در حافظه است")
    }

    private fun parseArray(str: String): Any? {
        return UiHelpers.fromJsonArray(JSONArray(str))
    }

    private fun payloadKey(payload: KeyedPayload): String {
        return payload.key
    }

    /**
     * Index i is zero-based and becomes a 1-based sheet number, so i = 0 yields rId1 pointing at
     * worksheets/sheet1.xml. sheetEntry and sheetContentType use the same i + 1, which keeps the
     * relationship id, the workbook sheet entry and the part name in step for each sheet.
     */
    private fun sheetRelationship(i: Int): String {
        return "<Relationship Id=\"rId" + (i + 1) + "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet" + (i + 1) + ".xml\"/>"
    }

    /**
     * For i = 2 this emits a sheet named with a fixed prefix and the number 3, with sheetId 3 and
     * r:id rId3, matching the relationship built by sheetRelationship(2).
     */
    private fun sheetEntry(i: Int): String {
        return "<sheet name=\"جدول " + (i + 1) + "\" sheetId=\"" + (i + 1) + "\" r:id=\"rId" + (i + 1) + "\"/>"
    }

    /**
     * For i = 0 this declares the worksheet content type for /xl/worksheets/sheet1.xml, the part
     * that sheetRelationship(0) targets.
     */
    private fun sheetContentType(i: Int): String {
        return "<Override PartName=\"/xl/worksheets/sheet" + (i + 1) + ".xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>"
    }

    /**
     * Integer division truncates toward zero, so 7 gives 2, 2 gives 0 and -4 gives -1.
     */
    private fun thirdOf(i: Int): Int {
        return i / 3
    }

    private fun clearSemantics(receiver: SemanticsPropertyReceiver) {
    }

    private fun applySemanticsValue(receiver: SemanticsPropertyReceiver) {
        G0.s_2.j.a(receiver, G0.e_2())
    }

    /**
     * Maps the three gender constants to display labels. Any other value, including an empty
     * string, gets the fallback label.
     */
    private fun genderLabel(str: String): String {
        return when (str) {
            "GENDER_FEMALE" -> "زن"
            "GENDER_MALE" -> "مرد"
            "GENDER_OTHER" -> "دیگر"
            else -> "تعیین نشده"
        }
    }

    private fun galleryKey(galleryWork: GalleryWork): String {
        return galleryWork.key()
    }

    /**
     * getString throws JSONException when "id" is missing. optionalId below returns an empty
     * string in that case instead.
     */
    private fun requiredId(jSONObject: JSONObject): String {
        return jSONObject.getString("id")
    }

    /**
     * Java's formatter treats a Byte as 8 bits unsigned for %x, so 10 becomes "0a" and -1 becomes
     * "ff", always as two lowercase digits.
     */
    private fun hexByte(b: Byte): String {
        return String.format("%02x", b)
    }

    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException for any other
     * string, including an empty one.
     */
    private fun usageWindowLabel(str: String): Any? {
        return UsageWindow.valueOf(str).label
    }

    private fun markNone(receiver: SemanticsPropertyReceiver) {
        G0.u_2.d(receiver, "ندارد")
    }

    private fun ticketId(ticket: Ticket): String {
        return ticket.id
    }

    private fun ticketMessageId(ticketMessage: TicketMessage): String {
        return ticketMessage.id
    }

    private fun noOpDisposable(scope: DisposableEffectScope): NoOpDisposable {
        return NoOpDisposable()
    }

    // Maps stored navigation codes back to destinations; unknown codes are skipped.
    private fun destinationsFromCodes(list: List<String?>): List<Any> {
        // Codes are decoded in input order. Exact codes are compared before their prefixed forms,
        // so "chat-new" or "studio-image" alone selects the bare variant, while "chat-new|x"
        // carries x as its argument.
        val arrayList = ArrayList<Any>()
        for (str in list) {
            var obj: Any? = null
            if (str == null) {
                obj = null
            } else if (str == "chat-new") {
                obj = ChatNewKey(7, null, null, null)
            } else if (str.startsWith("chat-new|")) {
                // Everything after the prefix is kept as is, so "chat-new|" alone yields an
                // empty-string argument.
                obj = ChatNewKey(6, str.removePrefix("chat-new|"), null, null)
            } else if (str.startsWith("chat-assistant|")) {
                obj = ChatNewKey(3, null, null, str.removePrefix("chat-assistant|"))
            } else if (str == "assistants") {
                obj = AssistantsDestination
            } else if (str.startsWith("chat|")) {
                obj = ChatKey(str.removePrefix("chat|"))
            } else if (str == "projects") {
                obj = ProjectsDestination
            } else if (str.startsWith("project|")) {
                obj = ProjectKey(str.removePrefix("project|"))
            } else if (str == "templates") {
                obj = TemplatesDestination
            } else if (str == "studio-image") {
                obj = StudioImageKey(3, null, null)
            } else if (str == "studio-video") {
                obj = StudioVideoKey(3, null, null)
            } else if (str.startsWith("studio-image|")) {
                obj = StudioImageKey(1, null, str.removePrefix("studio-image|"))
            } else if (str.startsWith("studio-video|")) {
                obj = StudioVideoKey(1, null, str.removePrefix("studio-video|"))
            } else if (str.startsWith("shared-assistant|")) {
                obj = SharedAssistantKey(str.removePrefix("shared-assistant|"))
            } else if (str == "scan") {
                obj = ScanDestination
            } else if (str == "gallery") {
                obj = GalleryDestination
            } else if (str == "wallet") {
                obj = WalletDestination
            } else if (str == "subscription") {
                obj = SubscriptionDestination
            } else if (str == "upgrade") {
                obj = UpgradeDestination
            } else if (str == "team") {
                obj = TeamDestination
            } else if (str == "profile") {
                obj = ProfileDestination
            } else if (str == "settings") {
                obj = SettingsDestination
            } else if (str == "support") {
                obj = SupportDestination
            } else if (str == "support-new") {
                obj = SupportNewDestination
            } else if (str.startsWith("support-ticket|")) {
                obj = SupportTicketKey(str.removePrefix("support-ticket|"))
            }
            // Null entries and codes that match no branch leave obj null and are dropped. For
            // example, ["chat|abc", null, "foo", "projects"] becomes [ChatKey("abc"),
            // ProjectsDestination].
            if (obj != null) {
                arrayList.add(obj)
            }
        }
        return arrayList
    }

    /**
     * Only the pair's first element is read, and it must be a ConversationSummary or the cast
     * throws. An id of "c1" gives the key "hit-c1".
     */
    private fun hitKey(hit: Pair<*, *>): String {
        return "hit-" + (hit.first as ConversationSummary).conversationId
    }

    private fun conversationId(conversationSummary: ConversationSummary): String {
        return conversationSummary.conversationId
    }

    /**
     * optString returns an empty string when "id" is absent, so a missing key does not throw here.
     */
    private fun optionalId(jSONObject: JSONObject): String {
        return jSONObject.optString("id")
    }

    /**
     * Only the first character is checked: abc becomes "abc", while "abc" and "abc, which has only
     * an opening quote, are returned unchanged.
     */
    private fun quoteMatch(match: MatchResult): String {
        val quoted = match.value.startsWith("\"")
        val value = match.value
        return if (!quoted) "\"" + value + "\"" else value
    }
}
