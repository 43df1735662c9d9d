// The backend stand-in's TeamService (credit): teams kept in memory, each with an owner, members with
// their monthly caps (held from the team's pool), and invites by phone; an invite to a phone shows as an invitation to that user
// when they sign in. Only the owner reads the roster, invites, revokes, removes and sets caps; a phone
// already in the team or already invited is refused, and so is an invite or an accept past the seats.
// A team comes from a paid team checkout, which the billing stand-in never answers on its own:
// TeamService.open is that step, for a test's own call.
package standin

import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject

internal class TeamService(private val standIn: StandIn) {

    class Team(val id: String, val owner: StandIn.User, val name: String, val seats: Int, val poolMicro: Long) {
        /** Members by user id, the owner first; the value is the monthly cap in micro-units, or null. */
        val members = LinkedHashMap<String, Long?>()
        val invites = LinkedHashMap<String, String>()
        val users = LinkedHashMap<String, StandIn.User>()
    }

    private val teams: MutableList<Team> = synchronized(ALL) { ALL.getOrPut(standIn) { mutableListOf() } }

    /** Opens a team owned by [owner] with [seats] seats (the owner's included) and a credit pool, as a paid team checkout would. */
    fun open(owner: StandIn.User, name: String, seats: Int, poolMicro: Long): Team = synchronized(teams) {
        Team("t" + (teams.size + 1), owner, name, seats, poolMicro).also {
            it.members[owner.id] = null
            it.users[owner.id] = owner
            teams += it
        }
    }

    fun handle(method: String, call: StandIn.Call): JSONObject = synchronized(teams) {
        val user = call.session.user
        val body = call.body
        val mine = teams.firstOrNull { user.id in it.members }
        fun owned(): Team = mine?.takeIf { it.owner === user } ?: throw RpcError("permission_denied", "این بخش برای مدیر تیم است.")
        fun invitation(): Pair<Team, String> = teams.firstNotNullOfOrNull { team ->
            team.invites[body.optString("inviteId")]?.takeIf { it == user.phone }?.let { team to body.optString("inviteId") }
        } ?: throw RpcError("not_found", "دعوت پیدا نشد")
        fun member(team: Team): String = body.optString("userId").takeIf { it in team.members } ?: throw RpcError("not_found", "عضو پیدا نشد")
        when (method) {
            "GetMyTeam" -> {
                val invitations = JSONArray()
                teams.forEach { team ->
                    team.invites.filterValues { it == user.phone }.keys.forEach { invitations.put(JSONObject().put("id", it).put("teamName", team.name)) }
                }
                val reply = JSONObject().put("invitations", invitations)
                if (mine != null) {
                    val isOwner = mine.owner === user
                    val available = mine.poolMicro - USED_MICRO * mine.members.size
                    val team = JSONObject().put("id", mine.id).put("name", mine.name).put("active", true).put("seats", mine.seats)
                        .put("isOwner", isOwner).put("usedMicro", USED_MICRO)
                    val cap = mine.members[user.id]
                    if (cap != null) team.put("monthlyCapMicro", cap).put("availableMicro", minOf(cap - USED_MICRO, available))
                    else team.put("availableMicro", available)
                    if (isOwner) team.put("poolMicro", mine.poolMicro)
                    reply.put("team", team)
                }
                reply
            }
            "GetTeamRoster" -> {
                val team = owned()
                val members = JSONArray()
                team.members.forEach { (id, cap) ->
                    val row = JSONObject().put("userId", id).put("phone", e164(team.users.getValue(id).phone))
                        .put("isOwner", id == team.owner.id).put("usedMicro", USED_MICRO)
                    if (cap != null) row.put("monthlyCapMicro", cap)
                    members.put(row)
                }
                val invites = JSONArray()
                team.invites.forEach { (id, phone) -> invites.put(JSONObject().put("id", id).put("phone", e164(phone))) }
                val nextMonth = java.time.LocalDate.now(java.time.ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1).atStartOfDay().toInstant(java.time.ZoneOffset.UTC)
                JSONObject().put("roster", JSONObject().put("teamName", team.name).put("seats", team.seats).put("poolMicro", team.poolMicro)
                    .put("heldMicro", team.members.values.sumOf { it ?: 0L }).put("monthResetsAt", nextMonth.toString())
                    .put("members", members).put("invites", invites))
            }
            "InviteTeamMember" -> {
                val team = owned()
                val phone = local(body.optString("phone")) ?: throw RpcError("invalid_argument", "شمارهٔ موبایل معتبر نیست")
                if (team.users.values.any { it.phone == phone }) throw RpcError("already_exists", "این شماره عضو تیم است")
                if (phone in team.invites.values) throw RpcError("already_exists", "این شماره پیش‌تر دعوت شده است")
                if (team.members.size + team.invites.size >= team.seats) throw RpcError("failed_precondition", "صندلی خالی در تیم نمانده است")
                val id = "ti" + java.util.UUID.randomUUID().toString().take(8)
                team.invites[id] = phone
                JSONObject().put("inviteId", id)
            }
            "RevokeTeamInvite" -> {
                owned().invites.remove(body.optString("inviteId")) ?: throw RpcError("not_found", "دعوت پیدا نشد")
                JSONObject()
            }
            "AcceptTeamInvite" -> {
                val (team, id) = invitation()
                if (mine != null) throw RpcError("failed_precondition", "شما عضو تیم دیگری هستید")
                if (team.members.size >= team.seats) throw RpcError("failed_precondition", "صندلی خالی در تیم نمانده است")
                team.invites.remove(id)
                team.members[user.id] = null
                team.users[user.id] = user
                JSONObject()
            }
            "DeclineTeamInvite" -> {
                val (team, id) = invitation()
                team.invites.remove(id)
                JSONObject()
            }
            "LeaveTeam" -> {
                val team = mine ?: throw RpcError("not_found", "عضو تیمی نیستید")
                if (team.owner === user) throw RpcError("failed_precondition", "مدیر تیم نمی‌تواند از تیم خارج شود")
                team.members.remove(user.id)
                team.users.remove(user.id)
                JSONObject()
            }
            "RemoveTeamMember" -> {
                val team = owned()
                val id = member(team)
                if (id == team.owner.id) throw RpcError("failed_precondition", "مدیر تیم را نمی‌توان حذف کرد")
                team.members.remove(id)
                team.users.remove(id)
                JSONObject()
            }
            "SetTeamMemberCap" -> {
                val team = owned()
                val id = member(team)
                val raw = body.optString("monthlyCapMicro")
                val cap = if (raw.isEmpty()) null else raw.toLongOrNull()?.takeIf { it >= 0 } ?: throw RpcError("invalid_argument", "سقف معتبر نیست")
                team.members[id] = cap
                JSONObject()
            }
            else -> throw RpcError("unimplemented", "TeamService/$method is not served")
        }
    }

    companion object {
        /** Teams per stand-in, kept beside it so that StandIn.kt holds only the route to this file. */
        private val ALL = WeakHashMap<StandIn, MutableList<Team>>()

        /** What each member has spent this month: nothing is billed to a team here. */
        private const val USED_MICRO = 0L

        /** A mobile number as 09xxxxxxxxx from that form, +989… or 989…; null when it is none of them. */
        fun local(phone: String): String? = when {
            Regex("09\\d{9}").matches(phone) -> phone
            Regex("\\+?989\\d{9}").matches(phone) -> "0" + phone.takeLast(10)
            else -> null
        }

        private fun e164(phone: String) = "+98" + phone.drop(1)
    }
}
