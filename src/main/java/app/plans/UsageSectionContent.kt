/*
 * Renders a plan's usage section: a ModelCard for each UsageEntry in list order, or a single
 * message when there are none, then a fixed explanatory caption. All text colors come from the
 * wallet AppTheme passed in.
 */
package app.plans

import P.B
import P.P
import P.P_3
import P.m
import P.Z
import P.O
import P.l
import P.i0
import P.L
import P.k
import P.V
import P.p
import P.h
import P.f0
import app.ui.compose.Composer
import app.ui.components.UiHelpers
import app.ui.layout.ColumnScope
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.compose.ContentRenderer
import app.ui.text.Text

class UsageSectionContent(
    val entries: List<UsageEntry>,
    val subscriptionMicro: Long,
    val wallet: AppTheme
) : ContentRenderer {

    override fun invoke(scope: ColumnScope, composer: Composer, flags: Int) {
        // Same mask test as the plan card: bit 0x10 set, bit 0x01 clear and composer.B() true take
        // the first branch.
        if ((flags and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            val isEmpty = entries.isEmpty()
            if (isEmpty) {
                composer.V(-2098438925)
                // With no entries, the message depends on whether subscriptionMicro is positive.
                val text1 = if (subscriptionMicro <= 0L) {
                    "این پلن سهمیهٔ مصرفی ندارد."
                } else {
                    "برای مدل‌های این اشتراک قیمتی ثبت نشده است؛ ظرفیت حساب نمی‌شود."
                }
                Text(text1, style = AppTypography.body, color = wallet.mutedText, composer = composer)
                composer.p(false)
            } else {
                composer.V(-2098159150)
                for (entry in entries) {
                    UiHelpers.ModelCard(entry, composer, 0)
                }
                composer.p(false)
            }
            // The caption follows in both cases, after the message or the cards.
            val text3 = "هر پیام یک پیام معمولی است: ۱٬۵۰۰ توکن ورودی و ۷۰۰ توکن خروجی. اعداد از قیمت‌های همین کاتالوگ و سهمیهٔ هفتگی پلن حساب شده‌اند؛ مدلی که قیمتش ثبت نشده باشد در این حساب نمی‌آید."
            Text(text3, style = AppTypography.caption, color = wallet.mutedText, composer = composer)
        }
    }
}
