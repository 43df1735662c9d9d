package app.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.chat.AttachmentsFlowTest
import app.media2.getApiService
import coil.Coil
import com.dormetix.ai.MainActivity
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AccountService
import standin.ScreenFlow
import standin.TestStandIn

/** The account page and the settings from the app's start, signed in, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AccountSettingsTest : ScreenFlow() {
    /**
     * Used to call RPCs directly, outside the UI, for example to give a profile filled fields
     * before the page opens.
     */
    private val api = getApiService(context)

    private fun click(text: String) {
        // onNodeWithText throws at once if the text is missing and also if it appears more than
        // once, so the wait comes first and the text must be unique on the page.
        waitFor(text)
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    /** The empty text field that shows [placeholder]. */
    private fun field(placeholder: String): androidx.compose.ui.test.SemanticsNodeInteraction {
        // The placeholder is only a match while the field is empty, so this lookup is for a field
        // before typing; tests that change a filled field find it by its typed text instead.
        val matcher = hasSetTextAction() and hasText(placeholder, substring = true)
        // onNode would fail at once while the page is still loading; polling onAllNodes waits
        // without throwing, and onNode then still requires exactly one match.
        waitUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNode(matcher).performScrollTo()
    }

    /** Signs [phone] in, starts the app as Android would and opens the account page. */
    private fun <T> onAccountPage(phone: String, block: (ActivityScenario<MainActivity>) -> T): T {
        // Signing in before the launch makes the app start on the home screen rather than on the
        // login page.
        TestStandIn.signIn(phone)
        // use closes the scenario after the block, even when it throws, so the activity never
        // outlives one call; the block's result is returned.
        return ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            // The home screen's new-conversation entry shows that startup finished; only then is
            // the account button clicked.
            waitFor("گفتگوی جدید")
            compose.onNodeWithContentDescription("حساب کاربری").performClick()
            // The referral panel comes last and moves the settings button down: wait for it before a click.
            waitFor("کپی لینک")
            block(it)
        }
    }

    private fun openSettings() {
        click("تنظیمات")
        // The active-sessions heading appears once settings have loaded, so later lookups do not
        // race the page.
        waitFor("نشست‌های فعال")
    }

    @Test
    fun completionBarCountsTheFilledFieldsAndTheReferralLinkIsCopied() {
        // Signing in first makes the direct UpdateProfile call below act for this user.
        TestStandIn.signIn("09127190001")
        // Two of the eight counted fields are filled through the API, so the bar reads 2 of 8 in
        // Persian digits.
        runBlocking { api.callWithRetry("/lima.auth.v1.AuthService/UpdateProfile", JSONObject().put("fullName", "سارا").put("email", "s@example.com")) }
        onAccountPage("09127190001") {
            waitFor("تکمیل پروفایل: ۲ از ۸")
            click("کپی لینک")
            // The copy button puts the invite link on the system clipboard; its first item is read
            // back as text.
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
            // The clip is the failure message, so a wrong link shows itself; it must end with this
            // user's invite code as the ref parameter.
            assertTrue(clip, clip.endsWith("/login?ref=" + server.users["09127190001"]!!.inviteCode))
            click("رد کردن")
            waitGone("تکمیل پروفایل")
        }
    }

    @Test
    fun memoriesAreAddedEditedDeletedAndCleared() = onAccountPage("09127190002") {
        openSettings()
        // Each pass looks up the new-note field again, so it relies on the field being empty, with
        // its placeholder, after the previous add.
        for (note in listOf("نکتهٔ یک", "نکتهٔ دو")) {
            field("نکتهٔ تازه").performTextInput(note)
            click("افزودن")
            waitFor(note)
        }
        // Index 0 is the first note's edit button, which is why the next line finds the field
        // holding the first note's text.
        compose.onAllNodesWithText("ویرایش")[0].performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasText("نکتهٔ یک")).performTextReplacement("نکتهٔ سه")
        click("ذخیره")
        waitFor("نکتهٔ سه")
        // The second delete button removes the second note; the confirmation repeats the same
        // word, and its button is the last node with that text.
        compose.onAllNodesWithText("حذف")[1].performScrollTo().performClick()
        compose.onAllNodesWithText("حذف").onLast().performClick()
        waitGone("نکتهٔ دو")
        assertEquals(listOf("نکتهٔ سه"), memories("09127190002"))
        click("پاک کردن همه")
        // As with delete, the confirming button is the last node that carries the clear word.
        compose.onAllNodesWithText("پاک کردن").onLast().performClick()
        waitFor("هنوز نکته‌ای در حافظه ثبت نشده است.")
        assertEquals(emptyList<String>(), memories("09127190002"))
    }

    @Test
    fun smsAndAdPreferencesTurnOffAndStayOffAndTheDarkThemeStays() {
        onAccountPage("09127190003") {
            openSettings()
            // toggle waits until the switch reads off, so each of these preferences must start on.
            toggle("پیام‌های حساب")
            toggle("پیشنهادها و تخفیف‌ها")
            toggle("تبلیغات شخصی‌سازی‌شده")
            click("تیره")
            compose.onNodeWithText("تیره").assertIsSelected()
        }
        val account = AccountService.state[server.users["09127190003"]!!.id]!!
        assertEquals(false, account.sms.optBoolean("promo"))
        assertEquals(false, account.personalizedAds)
        // The theme is kept on the device, not on the server: mode 0 is MODE_PRIVATE and the
        // stored value is the name DARK.
        assertEquals("DARK", context.getSharedPreferences("lima_preferences", 0).getString("theme", null))
        // A new start reads the theme back and the preferences load as they were left.
        onAccountPage("09127190003") {
            openSettings()
            compose.onNodeWithText("تیره").assertIsSelected()
        }
    }

    @Test
    fun aPasswordIsSetAndASecondSessionRevokedAndAnApiKeyMadeAndRevoked() {
        // This sign-in plus the one inside onAccountPage gives the user two sessions, so one other
        // session is offered for ending.
        TestStandIn.signIn("09127190004")
        onAccountPage("09127190004") {
            openSettings()
            // Waits until exactly one end-session button is listed, for the single other session.
            waitUntil { compose.onAllNodesWithText("خاتمه دادن نشست").fetchSemanticsNodes().size == 1 }
            click("خاتمه دادن نشست")
            compose.onNodeWithText("خاتمه دادن").performClick()
            waitGone("خاتمه دادن نشست")
            assertEquals(1, server.sessionsOf(server.users["09127190004"]!!).size)

            // A password shorter than 8 characters is refused: the button stays off.
            field("رمز تازه").performTextInput("short")
            // Five characters is below the eight-character minimum, so the set-password button
            // stays disabled.
            compose.onNodeWithText("تعیین رمز").assertIsNotEnabled()
            // The field now shows its typed text instead of the placeholder, so it is found by
            // that text; the 14-character value passes the minimum.
            compose.onNode(hasSetTextAction() and hasText("short")).performTextReplacement("short-and-long")
            click("تعیین رمز")
            waitFor("رمز ذخیره شد")
            assertEquals("short-and-long", server.users["09127190004"]!!.password)

            field("نام کلید").performTextInput("ربات")
            click("ساختن کلید")
            waitFor("فقط همین یک بار")
            // The new key is shown once in full, and other nodes may show it shortened with an
            // ellipsis. The one full text starting with lk_ is taken, and single fails if there
            // are none or several.
            val secret = compose.onAllNodes(hasText("lk_", substring = true)).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].single().text }.single { it.startsWith("lk_") && !it.endsWith("…") }
            click("بستم")
            waitGone("فقط همین یک بار")
            waitFor("ربات")
            // After the dialog closes the list shows the key by name only, never its full secret.
            waitGone(secret)
            click("لغو")
            waitGone("ربات")

            // The password set here signs the user in after a sign-out.
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            click("خروج")
            waitFor("ورود به حساب")
            // The login page has one text field, so the first editable node is the phone input.
            compose.onNode(hasSetTextAction()).performTextInput("09127190004")
            compose.onNodeWithText("دریافت کد").performClick()
            waitFor("ورود با کد یک‌بارمصرف")
            compose.onNode(hasSetTextAction()).performTextInput("short-and-long")
            compose.onNodeWithText("ورود").performClick()
            waitFor("گفتگوی جدید")
        }
    }

    @Test
    fun profileFieldsAndTheJalaliBirthDateAreSavedAndSurviveANewStart() {
        onAccountPage("09127190005") {
            waitFor("09127190005")
            // The editable fields in page order: 0 is the full name, 2 the birth date and 4 the
            // city, as the saved values below confirm.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performScrollTo().performTextInput("سارا رضایی")
            fields[4].performScrollTo().performTextInput("شیراز")
            // Mehr has 30 days: the whole save is refused with the form's message.
            fields[2].performScrollTo().performTextInput("1370/07/31")
            click("ذخیره")
            waitFor("تاریخ تولد را درست وارد کنید")
            assertEquals("", profile("09127190005").optString("fullName"))
            // 30 Mehr 1370 is valid and is saved as the Gregorian 1991-10-22, which the assertion
            // below expects.
            fields[2].performTextReplacement("1370/07/30")
            // On a phone set to Persian the date still goes out in ASCII digits.
            val locale = Locale.getDefault()
            // The default locale is restored in finally, so later tests do not inherit the Persian
            // one even if the save fails.
            Locale.setDefault(Locale("fa", "IR"))
            try {
                click("ذخیره")
                waitFor("ذخیره شد")
            } finally {
                Locale.setDefault(locale)
            }
        }
        val saved = profile("09127190005")
        assertEquals(listOf("سارا رضایی", "شیراز", "1991-10-22", ""), listOf("fullName", "city", "birthDate", "email").map { saved.optString(it) })
        onAccountPage("09127190005") {
            // Name, city and birth date are three filled fields of eight; the birth date reads
            // back in Jalali form with Persian digits.
            waitFor("تکمیل پروفایل: ۳ از ۸")
            for (text in listOf("سارا رضایی", "شیراز", "۱۳۷۰/۰۷/۳۰")) compose.onNode(hasSetTextAction() and hasText(text)).assertExists()
        }
    }

    @Test
    fun anAvatarPickedOnTheAccountPageUploadsAndShows() = onAccountPage("09127190009") { scenario ->
        // The picked image comes from a provider that hands images out only as streams (see AttachmentsFlowTest).
        Robolectric.setupContentProvider(AttachmentsFlowTest.Files::class.java, "avatar.test")
        // A real 40 by 60 PNG gives the upload decodable image bytes.
        ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", File(context.cacheDir, "face.png"))
        click("تغییر تصویر")
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // Robolectric answers the picker request the activity started with an OK result whose
            // data is the content URI, as a real picker would.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://avatar.test/face.png")))
        }
        waitUntil { compose.onAllNodesWithContentDescription("تصویر پروفایل").fetchSemanticsNodes().isNotEmpty() }
        val assetId = profile("09127190009").optString("avatarAssetId")
        assertTrue(server.assets.containsKey(assetId))
        // Coil keeps the picture in its memory cache only once it has fetched and decoded it.
        waitUntil { Coil.imageLoader(context).memoryCache?.keys.orEmpty().any { it.key.endsWith("/assets/$assetId") } }
    }

    /**
     * Parsing the profile's string form gives a separate JSONObject to read from.
     */
    private fun profile(phone: String) = JSONObject(server.users[phone]!!.profile.toString())

    /** Turns off the switch beside [label] (the first one after it in its card) and waits until it shows off. */
    private fun toggle(label: String) {
        waitUntil { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }
        val text = compose.onNodeWithText(label).fetchSemanticsNode()
        // Starting from the label's node among its parent's children, the first later sibling with
        // a toggleable state is the switch. This works only while the switch follows its label in
        // the same parent.
        val id = text.parent!!.children.dropWhile { it.id != text.id }.first { it.config.contains(SemanticsProperties.ToggleableState) }.id
        // Matching on the semantics id picks that one switch even when other switches look the
        // same.
        val switch = isToggleable() and SemanticsMatcher("beside $label") { it.id == id }
        compose.onNode(switch).performScrollTo().performClick()
        // If the switch was already off, the click turns it on and this wait times out.
        waitUntil { compose.onAllNodes(switch and isOff()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun memories(phone: String) = AccountService.state[server.users[phone]!!.id]!!.memories.map { it.optString("content") }
}
