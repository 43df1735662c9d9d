package app.team

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.media2.getApiService
import com.dormetix.ai.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.ScreenFlow
import standin.TeamService
import standin.TestStandIn

/** The team page from the app's start: invite, revoke, accept, cap, remove, decline and leave against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class TeamFlowTest : ScreenFlow() {
    /** Starts the app signed in as [phone] and opens the team page from the account page. */
    private fun openTeam(phone: String, block: () -> Unit) {
        // The sign-in here replaces any earlier session. The scenario closes once block returns.
        TestStandIn.signIn(phone)
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithContentDescription("حساب کاربری").performClick()
            waitFor("کپی لینک") // the referral panel, last to load, moves the buttons below it
            // Scrolls first, since the team button may lie below the visible part of the account
            // page.
            compose.onNodeWithText("تیم من").performScrollTo().performClick()
            block()
        }
    }

    private fun openTeamOf(owner: String, seats: Int) =
        TeamService(server).open(server.users.getValue(owner), "تیم $owner", seats, 100_000_000)

    /**
     * Runs the RPC as the most recently signed-in phone.
     */
    private fun call(method: String, body: JSONObject = JSONObject()) = runBlocking {
        getApiService(context).callWithRetry("/lima.credit.v1.TeamService/$method", body)
    }

    @Test
    fun ownerInvitesRevokesAndCapsAndRemovesAMemberWhoAccepted() {
        val owner = "09127180001"
        TestStandIn.signIn(owner)
        openTeamOf(owner, 3)
        openTeam(owner) {
            waitFor("مدیریت تیم")
            compose.onNodeWithText("مدیریت تیم").performClick()
            waitFor("دعوت عضو تازه")
            waitFor("رزروشده")
            // A malformed phone is refused with the stand-in's message and stays in the field.
            compose.onNode(hasSetTextAction()).performTextInput("۰۹۱۲")
            compose.onNodeWithText("دعوت").performClick()
            waitFor("شمارهٔ موبایل معتبر نیست")
            // Persian digits are sent as the number; the field clears on success.
            compose.onNode(hasSetTextAction()).performTextReplacement("۰۹۱۲۷۱۸۰۰۰۲")
            compose.onNodeWithText("دعوت").performClick()
            waitFor("دعوت‌شده: ۰۹۱۲ ۷۱۸ ۰۰۰۲")
            compose.onNode(hasSetTextAction()).performTextInput("09127180003")
            compose.onNodeWithText("دعوت").performClick()
            waitFor("دعوت‌شده: ۰۹۱۲ ۷۱۸ ۰۰۰۳")
            // Index 1 is the second invitation's revoke button, so only the second invitee
            // disappears.
            compose.onAllNodes(hasText("لغو دعوت"))[1].performClick()
            waitGone("۰۹۱۲ ۷۱۸ ۰۰۰۳")
        }
        // The accepted invite turns the page into the member's view, which offers leaving the
        // team.
        openTeam("09127180002") {
            waitFor("«تیم $owner»")
            compose.onNodeWithText("می‌پذیرم").performClick()
            waitFor("خروج از تیم")
        }
        openTeam(owner) {
            waitFor("مدیریت تیم")
            compose.onNodeWithText("مدیریت تیم").performClick()
            waitFor("۰۹۱۲ ۷۱۸ ۰۰۰۲")
            // The owner's row comes first; the member's cap editor opens on the second.
            compose.onAllNodes(hasText("تغییر سقف"))[1].performClick()
            // A value with two separators is refused. The next value uses the Arabic decimal
            // separator and is saved and shown as the cap.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("۱۲.۵.۱")
            compose.onNodeWithText("ذخیره").performClick()
            waitFor("عدد را درست بنویسید")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("۱۲٫۵")
            compose.onNodeWithText("ذخیره").performClick()
            waitFor("سقف ماهانه: ۱۲٫۵")
            // Removing the member takes their row off the owner's list.
            compose.onNodeWithText("حذف").performClick()
            waitGone("۰۹۱۲ ۷۱۸ ۰۰۰۲")
        }
    }

    @Test
    fun anInvitationIsDeclinedAndAMemberLeaves() {
        val owner = "09127180011"
        TestStandIn.signIn(owner)
        openTeamOf(owner, 4)
        // Both invites go out as the owner, the last phone signed in.
        call("InviteTeamMember", JSONObject().put("phone", "09127180012"))
        call("InviteTeamMember", JSONObject().put("phone", "09127180013"))
        openTeam("09127180012") {
            waitFor("«تیم $owner»")
            compose.onNodeWithText("نمی‌پذیرم").performClick()
            waitGone("«تیم $owner»")
        }
        // Signs in as the second invitee so GetMyTeam lists their invitation, and the first one
        // listed is accepted.
        TestStandIn.signIn("09127180013")
        call("AcceptTeamInvite", JSONObject().put("inviteId", call("GetMyTeam").getJSONArray("invitations").getJSONObject(0).getString("id")))
        openTeam("09127180013") {
            waitFor("خروج از تیم")
            compose.onNodeWithText("خروج از تیم").performClick()
            // After leaving, the seats section is gone from the page.
            waitGone("صندلی‌ها")
        }
    }
}
