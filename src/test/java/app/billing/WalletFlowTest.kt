/*
 * Exercises the wallet and subscription screens from a signed-in launch on a 2400dp-tall screen.
 * Purchases leave the app as ACTION_VIEW intents to the server's gateway path, which Robolectric
 * records instead of opening. The test then walks the activity through pause and resume, as on a
 * return from the browser, and marks the payment paid on the server so the screen's polling can
 * finish. The payment id is the last path segment of the gateway URL; that link ties the screen's
 * purchase to markPaymentPaid.
 */
package app.billing

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dormetix.ai.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ScreenFlow
import standin.TestStandIn
import standin.markPaymentPaid

/** The wallet from the app's start: products, discount codes, checkout to the gateway, the return's polling and the invoice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WalletFlowTest : ScreenFlow() {
    /**
     * Clearing first makes the second code replace the first rather than add to it; onNode
     * requires the code field to be the only editable node.
     */
    private fun applyCode(code: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNodeWithText("اعمال").performClick()
    }

    @Test
    fun buyingWithACodeOpensTheGatewayAndTheReturnStaysPendingUntilPaid() {
        TestStandIn.signIn("09127170001")
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use { scenario ->
            waitFor("گفتگوی جدید")
            compose.onNodeWithContentDescription("منو").performClick() // the header menu
            compose.onNodeWithText("کیف پول").performClick()
            waitFor("بستهٔ کوچک")
            // An expired code is refused as the code says; a valid one lowers the price (50,000 toman less 20%).
            compose.onNodeWithText("کد تخفیف دارم").performClick()
            applyCode("NOROOZ")
            waitFor("مهلت استفاده از این کد تخفیف تمام شده است.")
            applyCode("YALDA")
            waitFor("کد تخفیف اعمال شد.")
            // 50,000 less 20% is 40,000, shown in Persian digits with a thousands separator.
            waitFor("۴۰٬۰۰۰ تومان")
            compose.onNodeWithText("خرید بسته").performClick()
            // nextStartedActivity removes and returns the next recorded intent, null until the
            // purchase starts one, so polling catches the gateway intent.
            val opened = run {
                var intent: Intent? = null
                waitUntil { intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity; intent != null }
                intent!!
            }
            assertEquals(Intent.ACTION_VIEW, opened.action)
            val url = opened.dataString!!
            // The URL is also the failure message, so a mismatch shows it.
            assertTrue(url, url.startsWith(server.origin + "/gateway/pay/"))
            // Back from the gateway: the payment is polled and stays pending while unpaid.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            // The checking state shows first, then the pending answer while the payment is unpaid.
            waitFor("در حال تأیید پرداخت")
            waitFor("در انتظار پرداخت")
            server.markPaymentPaid(url.substringAfterLast('/'))
            waitFor("پرداخت تأیید شد.")
            // Waits for the checking text to go, so polling has ended before the invoice button is
            // looked for.
            waitUntil { compose.onAllNodes(hasText("در حال تأیید پرداخت", substring = true)).fetchSemanticsNodes().isEmpty() }
            // The wallet reloads with the paid payment, whose invoice opens.
            waitFor("فاکتور")
            compose.onNodeWithText("فاکتور").performScrollTo().performClick()
            waitFor("فاکتور فروش")
            waitFor("شرکت نمونه")
            waitFor("جمع (با مالیات)") // the invoice's line: the pack paid for, its net, VAT and total
        }
    }

    @Test
    fun plansListTheirCardsTheirUsageAndThePlanModelMatrix() {
        TestStandIn.signIn("09127170002")
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use { scenario ->
            waitFor("گفتگوی جدید")
            compose.onNodeWithContentDescription("حساب کاربری").performClick()
            waitFor("کپی لینک") // the referral panel, last to load, moves the buttons below it
            waitFor("ارتقا") // the account's subscription: the week's usage and the plans above the current one
            compose.onNodeWithText("جزئیات اشتراک و مصرف").performScrollTo().performClick()
            waitFor("پلن فعلی")
            // The pro plan opens its locked models: its weekly budget covers 250 images.
            waitFor("۳ مدل باز")
            waitFor("۲۵۰ تصویر")
            waitFor("۳۰۰٬۰۰۰ تومان") // the price of its monthly product, which its card buys
            waitFor("هنوز اعتباری اضافه نکرده")
            // The matrix: the pro plan's weekly budget less its minimum hold covers 249 images; the free plan none.
            waitFor("هر پلن با هر مدل چقدر کار می")
            waitFor("۲۴۹")
            waitFor("✗")
            // The team plan's card prices its seats and buys them through PurchaseCoroutine, to the gateway.
            compose.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextInput("3")
            // Three seats priced at 750,000 is 250,000 per seat.
            waitFor("۷۵۰٬۰۰۰ تومان")
            compose.onNodeWithText("خرید برای تیم").performScrollTo().performClick()
            var url: String? = null
            // Every read removes one recorded intent, so intents that do not lead to the gateway
            // are skipped until the purchase's one appears.
            waitUntil { url = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity?.dataString; url?.startsWith(server.origin + "/gateway/pay/") == true }
            // Back from the gateway the payment is polled, pending while unpaid; once paid the pro plan's card is the current one.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitFor("در حال تأیید پرداخت")
            server.markPaymentPaid(url!!.substringAfterLast('/'))
            waitFor("پرداخت تأیید شد.")
            // top reads the first matching node's top edge in root coordinates, or null when none
            // is shown.
            fun top(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top
            // Waits until the current-plan label sits at or below the pro plan's title; a missing
            // node falls back to 0 or Float.MAX_VALUE, so the condition stays false until both are
            // shown.
            waitUntil { (top("پلن فعلی") ?: 0f) >= (top("حرفه‌ای") ?: Float.MAX_VALUE) }
        }
    }
}
