// The backend stand-in's BillingService, with a plain stand-in for the payment gateway: the products on
// sale, discount codes it keeps (YALDA valid, NOROOZ expired), checkouts that record an open payment and
// answer a gateway URL on the stand-in's origin, payments, and invoices computed from a payment. The
// gateway answers unpaid: a payment stays open until a test's own call (markPaymentPaid) marks it paid.
package standin

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/** What billing keeps: payments by id, and each user's plan and bonus credit (by user id). */
internal object BillingState {
    val payments = ConcurrentHashMap<String, JSONObject>()
    val plans = ConcurrentHashMap<String, String>()
    val bonusMicro = ConcurrentHashMap<String, Long>()
}

/** Marks [paymentId] paid at the gateway, as a test's own call: its pack credit or plan goes to its buyer. */
fun StandIn.markPaymentPaid(paymentId: String) {
    val payment = BillingState.payments[paymentId] ?: throw RpcError("not_found", "پرداخت پیدا نشد")
    payment.put("status", "PAYMENT_STATUS_VERIFIED").put("gatewayRef", "GW" + paymentId.takeLast(8).uppercase()).put("cardPan", "6037-99**-****-1234")
    val product = BillingService.product(payment.optString("productId"))
    val user = payment.optString("userId")
    if (product.optString("kind") == "PRODUCT_KIND_PACK") BillingState.bonusMicro.merge(user, product.optLong("creditsMicro"), Long::plus)
    else BillingState.plans[user] = product.optString("planId")
}

internal class BillingService(private val standIn: StandIn) {

    fun handle(method: String, call: StandIn.Call): JSONObject {
        val body = call.body
        val user = call.session.user
        fun payment(): JSONObject = BillingState.payments[body.optString("paymentId")]?.takeIf { it.optString("userId") == user.id }
            ?: throw RpcError("not_found", "پرداخت پیدا نشد")
        return when (method) {
            "ListProducts" -> JSONObject().put("products", products).put("planId", BillingState.plans[user.id] ?: "free")
            "ValidateDiscountCode" -> quote(product(body.optString("productId")), body.optString("code"))
            "CreateCheckout" -> {
                val product = product(body.optString("productId"))
                val code = body.optString("discountCode")
                val quote = quote(product, code, body.optInt("seats", 1).coerceAtLeast(1))
                if (code.isNotEmpty() && !quote.optBoolean("valid")) throw RpcError("failed_precondition", "کد تخفیف پذیرفته نشد")
                val id = "p" + java.util.UUID.randomUUID().toString().replace("-", "").take(12)
                BillingState.payments[id] = JSONObject().put("id", id).put("userId", user.id).put("productId", product.getString("id"))
                    .put("titleFa", product.optString("titleFa")).put("status", "PAYMENT_STATUS_OPEN").put("createdAt", Instant.now().toString())
                    .put("subtotalRial", quote.optLong("subtotalRial")).put("discountRial", quote.optLong("discountRial"))
                    .put("discountCode", if (quote.optBoolean("valid")) code else "").put("totalRial", quote.optLong("totalRial"))
                    .put("seats", body.optInt("seats")).put("teamName", body.optString("teamName"))
                JSONObject().put("paymentId", id).put("redirectUrl", "${standIn.origin}/gateway/pay/$id")
            }
            "GetPayment" -> JSONObject().put("payment", payment())
            "ListPayments" -> JSONArray().also { list ->
                BillingState.payments.values.filter { it.optString("userId") == user.id }.sortedByDescending { it.optString("createdAt") }
                    .take(body.optInt("pageSize", 20)).forEach { list.put(it) }
            }.let { JSONObject().put("payments", it) }
            "GetInvoice" -> {
                val payment = payment()
                if (payment.optString("status") != "PAYMENT_STATUS_VERIFIED") throw RpcError("failed_precondition", "این پرداخت فاکتور ندارد")
                // The total includes 10% VAT: net + VAT = total.
                val total = payment.optLong("totalRial")
                val net = total * 10 / 11
                JSONObject().put("invoice", JSONObject().put("number", "INV-" + payment.getString("id").takeLast(6).uppercase())
                    .put("issuedAt", payment.optString("createdAt")).put("buyerPhone", user.phone)
                    .put("seller", JSONObject().put("legalName", "شرکت نمونه").put("legalId", "10100000000").put("economicCode", "411100000000")
                        .put("address", "تهران").put("postalCode", "1111111111").put("phone", "02100000000"))
                    .put("gatewayRef", payment.optString("gatewayRef")).put("cardPan", payment.optString("cardPan"))
                    .put("subtotalRial", payment.optLong("subtotalRial")).put("discountRial", payment.optLong("discountRial"))
                    .put("discountCode", payment.optString("discountCode")).put("netRial", net).put("vatRial", total - net).put("totalRial", total)
                    // Its one line, the product paid for: its seats (one for a pack or a plan) at the payment's total.
                    .put("lines", JSONArray().put(JSONObject().put("titleFa", payment.optString("titleFa")).put("quantity", payment.optInt("seats").coerceAtLeast(1))
                        .put("netRial", net).put("vatRial", total - net).put("totalRial", total))))
            }
            else -> throw RpcError("unimplemented", "BillingService/$method is not served")
        }
    }

    /** The price of [product] with [code] (a team product's per seat, for [seats]): valid or the refusal, and the amounts in rials. */
    private fun quote(product: JSONObject, code: String, seats: Int = 1): JSONObject {
        val subtotal = product.optLong("totalRial") * (if (product.optString("kind") == "PRODUCT_KIND_TEAM") seats else 1)
        val refusal = when (code.uppercase()) {
            "" -> null
            "YALDA" -> null
            "NOROOZ" -> "DISCOUNT_REFUSAL_EXPIRED"
            else -> "DISCOUNT_REFUSAL_UNKNOWN"
        }
        val discount = if (code.isNotEmpty() && refusal == null) subtotal * 20 / 100 else 0L
        return JSONObject().put("valid", code.isNotEmpty() && refusal == null).put("refusal", refusal ?: "")
            .put("subtotalRial", subtotal).put("discountRial", discount).put("upgradeCreditRial", 0).put("totalRial", subtotal - discount)
    }

    companion object {
        /** The products on sale: a credit pack, the monthly product of the pro plan, and the pro plan for a team (priced per seat). */
        val products: JSONArray = JSONArray()
            .put(JSONObject().put("id", "pack-small").put("titleFa", "بستهٔ کوچک").put("kind", "PRODUCT_KIND_PACK")
                .put("totalRial", 500_000).put("creditsMicro", 5_000_000))
            .put(JSONObject().put("id", "plan-pro-1m").put("titleFa", "پلن حرفه‌ای ماهانه").put("kind", "PRODUCT_KIND_PLAN")
                .put("planId", "pro").put("months", 1).put("totalRial", 3_000_000).put("monthlyCreditsMicro", 40_000_000)
                .put("weeklyMicro", 10_000_000).put("fiveHourMicro", 2_000_000))
            .put(JSONObject().put("id", "team-pro-1m").put("titleFa", "پلن تیمی ماهانه").put("kind", "PRODUCT_KIND_TEAM")
                .put("planId", "pro").put("months", 1).put("totalRial", 2_500_000).put("creditsMicro", 40_000_000)
                .put("minSeats", 2).put("maxSeats", 50))

        fun product(id: String): JSONObject = (0 until products.length()).map { products.getJSONObject(it) }
            .firstOrNull { it.optString("id") == id } ?: throw RpcError("not_found", "محصول پیدا نشد")
    }
}
