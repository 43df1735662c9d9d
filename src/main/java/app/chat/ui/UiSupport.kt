/*
 * Composables and helpers for the wallet's product list, support attachments and a few small
 * screen blocks. A purchase goes through buy, which marks the product in selected and then
 * launches ApplyDiscountJob with the checkout, the discount search state and the busy holder.
 * Attachment bytes come from the support service as a Base64 string, decoded by
 * downloadAttachment; fetchAttachment is the same call under another name. The remaining
 * composables draw a spinner or retry, a page chip, the billing menu, an attachment line and a
 * titled list with an empty notice.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import app.support.formatFileSize
import app.billing.ApplyDiscountJob
import app.billing.CheckoutController
import app.billing.LimaCardContent
import app.billing.SearchState
import app.lima.theme.AppCard
import app.lima.theme.LimaColors
import app.media2.RpcClient
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The wallet's product rows (the card of a product and its purchase) and the support attachments' content. */
object UiSupport {
    /** A product's card with its price, credit, the discount quote [discount] and the buy button; [busy] while it is being bought. */
    @JvmStatic
    @Composable
    fun ShowPlanRow(product: JSONObject, busy: Boolean, discount: JSONObject?, onBuy: (JSONObject) -> Unit) =
        AppCard { LimaCardContent(product, LimaColors.current, true, discount ?: JSONObject(), busy, onBuy) }

    /**
     * Buys [product] with the entered discount code when it is valid for it: [selected] marks the product
     * being bought until the checkout returns ([busy] is reset then); a failure shows in the checkout's status.
     */
    fun buy(
        discounts: SearchState,
        scope: CoroutineScope,
        selected: MutableState<String?>,
        busy: MutableState<String?>,
        checkout: CheckoutController,
        counter: MutableIntState,
        product: JSONObject,
    ) {
        // getString throws when the product has no id, before anything is marked or launched.
        val id = product.getString("id")
        // selected is set before the job starts, so the product shows as chosen for the whole time
        // the checkout runs.
        selected.value = id
        // isValidQuery is asked with this product's id, so whether the entered code counts is
        // judged per product. The busy holder and the checkout's status message are handed to the
        // job.
        scope.launch { ApplyDiscountJob(checkout, product, discounts.isValidQuery(id), discounts, counter, checkout.statusMessage, busy).apply() }
    }

    /** The bytes of attachment [attachmentId] (SupportService/GetAttachment, sent as Base64). */
    suspend fun downloadAttachment(api: RpcClient, attachmentId: String): ByteArray =
        Base64.getDecoder().decode(api.callWithRetry("/lima.chat.v1.SupportService/GetAttachment", JSONObject().put("attachmentId", attachmentId)).optString("data"))

    /** A load's state (ComposableLambdaAction restarts it): a spinner while [loading], else a retry while [enabled]. */
    @JvmStatic
    @Composable
    fun ShowLoadState(enabled: Boolean, loading: Boolean, onRetry: () -> Any?) {
        // With neither loading nor enabled set, nothing is drawn at all.
        if (loading) app.lima.theme.Spinner(24.dp) else if (enabled) app.lima.theme.AppTextButton("تلاش دوباره", { onRetry() })
    }

    /** A document's page (DispatchLambda kind 1 restarts it): page [value] as a chip that opens it. */
    @JvmStatic
    @Composable
    fun ShowDocument(value: Int, onClick: () -> Any?) {
        // The page number goes through toPersianDigits before it is added to the fixed label. The
        // chip is never marked as selected.
        app.lima.theme.AppChip("صفحهٔ " + app.lima.theme.DateFormatter.toPersianDigits(value.toString()), false) { onClick() }
    }

    /** [downloadAttachment] under the name the image preview calls it by. */
    suspend fun fetchAttachment(api: RpcClient, attachmentId: String): ByteArray = downloadAttachment(api, attachmentId)

    /** The billing entries (DispatchInvoker kind 7 restarts it): back ([onBack]), the plans ([onPlans]) and the wallet ([onWallet]). */
    @JvmStatic
    @Composable
    fun ShowBillingScreen(onBack: () -> Unit, onPlans: () -> Unit, onWallet: () -> Unit) = androidx.compose.foundation.layout.Column {
        // Back comes first, then the two menu entries in that order. Each one only forwards its
        // callback.
        app.lima.theme.AppIconButton(androidx.compose.material.icons.Icons.Filled.ArrowBack, "بازگشت", onBack)
        app.lima.theme.MenuItem("اشتراک‌ها", onPlans)
        app.lima.theme.MenuItem("کیف پول", onWallet)
    }

    /** A ticket message's attachment (DispatchInvoker kind 8 restarts it): its name and size; a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun ShowAttachmentItem(api: RpcClient, attachment: app.support.Attachment, onClick: () -> Unit) = androidx.compose.material3.Text(
        attachment.filename + " · " + attachment.sizeBytes.formatFileSize(),
        androidx.compose.ui.Modifier.clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
        color = LimaColors.current.foreground, style = app.lima.theme.AppTypography.caption,
    )

    /** A titled list (DispatchInvoker kind 11 restarts it): [title], then [content] while [items] holds any, else a line saying it is empty. */
    @JvmStatic
    @Composable
    fun ListSection(title: String, items: java.util.ArrayList<*>, content: @Composable () -> Unit) = androidx.compose.foundation.layout.Column {
        androidx.compose.material3.Text(title, style = app.lima.theme.AppTypography.label, color = LimaColors.current.foreground)
        // An empty items list shows a fixed notice, and content is not composed at all. items is
        // only checked for emptiness and is never read here.
        if (items.isEmpty()) androidx.compose.material3.Text("چیزی نیست.", style = app.lima.theme.AppTypography.caption, color = LimaColors.current.mutedForeground) else content()
    }
}
