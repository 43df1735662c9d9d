/*
 * Renders one of several chat and subscription screen pieces from one Compose-callable object,
 * where the kind number picks the branch that invoke draws. Each secondary constructor stores its
 * own arguments in the same seven generic slots. So the meaning of data, selectedState,
 * sectionsState, onRetry, onItemClick and onAction depends on kind, and each branch recovers it
 * only by casting. Kinds 1, 2, 4, 5 and 7 have their own constructors; kinds 0, 3 and 6 go through
 * the constructor that takes kind explicitly. Click handlers are action objects wrapped in
 * remember, so they keep their identity across recompositions until their keys change, and they
 * receive the shared MutableState slots.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.actions.ConfirmAction
import app.actions.EditAction
import app.actions.ItemAction
import app.actions.StateAction
import app.billing.CheckoutController
import app.billing.DiscountSection
import app.billing.DiscountState
import app.chat.ui.ChatUi
import app.chat.ui.StateChecks
import app.chat.ui.UiSupport
import app.menu.MenuAction
import app.network.ApiClient
import app.plans.InviteDetails
import app.plans.RevokeInviteAction
import app.plans.UsageCalculator
import app.plans.UsageEntry
import app.plans.UsageKind
import app.reload.ReloadAction
import app.toggle.FlagAction
import app.touch.AppColors
import app.touch.AppTypography
import app.touch.LocalAppColors
import app.touch.StringFormatter
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.ExpandingCell
import app.ui.components.LinkButton
import app.ui.components.MenuEntry
import app.content.AppIcons
import androidx.compose.runtime.MutableIntState

/**
 * Holds the arguments for one branch. Every slot is typed Any? or MutableState<*>, so a value of
 * the wrong type for the chosen kind still compiles but fails with ClassCastException when invoke
 * casts it; callers must match the casts of the branch they select.
 */
class SubscriptionContent private constructor(
    val kind: Int,
    val data: Any?,
    val selectedState: MutableState<*>,
    val sectionsState: MutableState<*>,
    val onRetry: Any?,
    val onItemClick: Any?,
    val onAction: Any?
) {
    /**
     * General form for kinds without a dedicated constructor. Each argument is stored by position
     * into the slot of the same name whatever its declared type. For example, kind 0 expects a
     * ChatSession in data, a CoroutineScope in onItemClick and a LazyListState in onAction.
     */
    constructor(
        data: Any?,
        onItemClick: CoroutineScope,
        onAction: Any?,
        selectedState: MutableState<*>,
        sectionsState: MutableState<*>,
        onRetry: MutableState<*>,
        kind: Int
    ) : this(kind, data, selectedState, sectionsState, onRetry, onItemClick, onAction)

    /**
     * Kind 7 product card: product goes to data, checkout to onRetry, scope to onItemClick and
     * discounts to onAction, matching the casts in the else branch of invoke.
     */
    constructor(
        checkout: CheckoutController,
        discounts: DiscountState,
        selectedState: MutableState<*>,
        sectionsState: MutableState<*>,
        product: JSONObject,
        scope: CoroutineScope
    ) : this(7, product, selectedState, sectionsState, checkout, scope, discounts)

    /**
     * Kind 1 conversation list. selectedState holds an optional error text and sectionsState a
     * Boolean flag. errorState is kept in data for the banner's dismiss action, conversationsState
     * goes to onRetry, colors to onItemClick and onOpen to onAction.
     */
    constructor(
        selectedState: MutableState<*>,
        errorState: MutableIntState,
        sectionsState: MutableState<*>,
        conversationsState: MutableState<*>,
        colors: AppColors,
        onOpen: (JSONObject) -> Unit
    ) : this(1, errorState, selectedState, sectionsState, conversationsState, colors, onOpen)

    /**
     * Kind 4 usage summary: errors goes to data, onShowDetails to onRetry, scope to onItemClick
     * and api to onAction. selectedState holds the usage JSONObject or null, and sectionsState a
     * Set of String keys.
     */
    constructor(
        errors: SnapshotStateMap<String, String>,
        scope: u4.c_2,
        api: ApiClient,
        onShowDetails: () -> Unit,
        selectedState: MutableState<*>,
        sectionsState: MutableState<*>
    ) : this(4, errors, selectedState, sectionsState, onShowDetails, scope, api)

    /**
     * Kind 2 conversation menu: onNewConversation is kept in data, the conversation in
     * onItemClick, renameState in onRetry and deleteState in onAction.
     */
    constructor(
        onNewConversation: () -> Unit,
        conversation: JSONObject,
        selectedState: MutableState<*>,
        sectionsState: MutableState<*>,
        renameState: MutableState<*>,
        deleteState: MutableState<*>
    ) : this(2, onNewConversation, selectedState, sectionsState, renameState, conversation, deleteState)

    /**
     * Kind 5 plan list: plans go to data, pricingState to onRetry, onUpgrade to onItemClick and
     * modelFilter to onAction. renderPlans reads them back in exactly this layout.
     */
    constructor(
        plans: List<JSONObject>,
        selectedState: MutableState<*>,
        onUpgrade: () -> Unit,
        modelFilter: String,
        sectionsState: MutableState<*>,
        pricingState: MutableState<*>
    ) : this(5, plans, selectedState, sectionsState, pricingState, onUpgrade, modelFilter)

    /**
     * Draws one row per plan in data: title, weekly credit caption, an optional monthly price and
     * an upgrade link. selectedState must hold a JSONObject with a products array, or null.
     * sectionsState must hold a List<JSONObject>, onAction the model filter String, and onRetry a
     * MutableState holding a List<JSONObject>. Those last three feed
     * UsageCalculator.resolveModels.
     */
    @Composable
    private fun renderPlans() {
        (data as List<JSONObject>).forEach { item ->
            // first monthly product of this plan that is not a pack
            val monthly = (selectedState.value as JSONObject?)?.optJSONArray("products")?.let { arr ->
                (0 until arr.length()).map { arr.getJSONObject(it) }
            }.orEmpty().firstOrNull {
                // Example: for plan id "p" with products {planId "p", months 12} then {planId "p",
                // months 1}, the first fails months < 12 and the second is picked. With
                // selectedState null or no products array, the list is empty and monthly stays
                // null. A missing months field reads as 0 and counts as monthly.
                it.optString("planId") == item.optString("id") &&
                    it.optString("kind") != "PRODUCT_KIND_PACK" &&
                    it.optInt("months") < 12
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(item.optString("titleFa"), style = AppTypography.subtitle)
                    // Stays null when resolveModels returns null, or when the built entries
                    // contain neither an IMAGE nor a MESSAGE entry. In that case cheapestSuffix
                    // becomes the empty string and the caption shows only the weekly credits.
                    var limitingUsage: UsageEntry? = null
                    val models = UsageCalculator.resolveModels(
                        item,
                        sectionsState.value as List<JSONObject>,
                        onAction as String,
                        (onRetry as MutableState<*>).value as List<JSONObject>
                    )
                    if (models != null) {
                        val usageEntries = UsageCalculator.buildEntries(item.optLong("weeklyMicro"), models)
                        // An IMAGE entry wins over a MESSAGE entry even when the MESSAGE one comes
                        // earlier in the list. Entries of any other kind are never chosen.
                        limitingUsage = usageEntries.firstOrNull { it.kind == UsageKind.IMAGE }
                            ?: usageEntries.firstOrNull { it.kind == UsageKind.MESSAGE }
                    }
                    // weeklyMicro drives both this formatted amount and the usage entries above; a
                    // missing field reads as 0 through optLong.
                    val credits = StringFormatter.formatCredits(item.optLong("weeklyMicro"))
                    // Joins the chosen entry's cheapest amount, formatted as a number, with
                    // UsageCalculator.describe of that entry, after a fixed separator text.
                    val cheapestSuffix = limitingUsage?.let {
                        " \u00b7 \u0628\u0627 \u0627\u0631\u0632\u0627\u0646\u200c\u062a\u0631\u06cc\u0646 \u0645\u062f\u0644\u0634 " +
                            StringFormatter.formatNumber(it.cheapest.amount) + " " + UsageCalculator.describe(it)
                    } ?: ""
                    Text(
                        "\u0647\u0641\u062a\u06af\u06cc " + credits + " \u0627\u0639\u062a\u0628\u0627\u0631" + cheapestSuffix,
                        color = LocalAppColors.current.textMuted,
                        style = AppTypography.caption
                    )
                }
                // The price shows only when a monthly product was found and its totalRial is above
                // zero. A missing totalRial reads as 0, so such plans show no price.
                if (monthly != null && monthly.optLong("totalRial") > 0L) {
                    Text(StringFormatter.formatRial(monthly.optLong("totalRial")), style = AppTypography.title)
                }
                // onItemClick must be a () -> Unit here. The same callback is attached to every
                // plan row, so it receives nothing about which plan was tapped.
                LinkButton(
                    "\u0627\u0631\u062a\u0642\u0627",
                    onClick = onItemClick as () -> Unit,
                    style = AppTypography.body
                )
            }
        }
    }

    /**
     * Dispatches on kind, and each branch casts only the slots it needs. Any kind outside 0 to 6
     * falls through to the product card in the else branch.
     */
    @Composable
    operator fun invoke(p1: Any) {
        when (kind) {
            // Kind 0 shows the load state of a ChatSession, with retry disabled while the session
            // is locked.
            0 -> {
                val session = data as ChatSession
                val scope = onItemClick as CoroutineScope
                val listState = onAction as LazyListState
                val retryState = onRetry as MutableState<*>
                UiSupport.ShowLoadState(
                    loading = session.loading,
                    enabled = !session.locked,
                    onRetry = remember(scope, listState, session, selectedState, sectionsState, retryState) {
                        // Rebuilt only when one of the six remember keys changes, so the retry
                        // action always captures the current scope, list state, session and the
                        // three states.
                        ScopedAction(scope, listState, session, selectedState, sectionsState, retryState)
                    }
                )
            }
            1 -> {
                // Kind 1: selectedState holds the error text; null means no banner.
                val chatError = selectedState.value as String?
                if (chatError != null) {
                    // This remember has no keys, so the dismiss action keeps the MutableIntState
                    // it captured on first composition.
                    ChatUi.ShowBanner(chatError, onDismiss = remember { StateAction(9, data as MutableIntState) })
                }
                // sectionsState must hold a non-null Boolean here. When it is true, a centered
                // spinner replaces the whole list or placeholder.
                if (sectionsState.value as Boolean) {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        ChatUi.Spinner(size = 20.dp)
                    }
                } else {
                    // onRetry holds the conversation list and onItemClick the colors, as stored by
                    // the kind 1 constructor.
                    val conversations = (onRetry as MutableState<*>).value as List<JSONObject>
                    val colors = onItemClick as AppColors
                    // An empty list shows a muted icon and placeholder text instead of an empty
                    // Column.
                    if (conversations.isEmpty()) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(AppIcons.EmptyInbox, null, Modifier.size(16.dp), tint = colors.textMuted)
                            Text(
                                "\u0647\u0646\u0648\u0632 \u06af\u0641\u062a\u06af\u0648\u06cc\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u067e\u0631\u0648\u0698\u0647 \u0646\u06cc\u0633\u062a.",
                                color = colors.textMuted,
                                style = AppTypography.body
                            )
                        }
                    } else {
                        Column {
                            // A divider goes before every row but the first, so n conversations
                            // get n - 1 dividers.
                            conversations.forEachIndexed { index, conversation ->
                                if (index > 0) ChatUi.Divider()
                                val onOpen = onAction as (JSONObject) -> Unit
                                // Each row's click action is remembered per onOpen and
                                // conversation pair, so rows keep their handler across
                                // recompositions until either changes.
                                Row(
                                    modifier = Modifier.fillMaxWidth()
                                        .clickable(onClick = remember(onOpen, conversation) { ItemAction(onOpen, conversation, 4) })
                                        .padding(vertical = 10.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(AppIcons.Chat, null, Modifier.size(16.dp), tint = colors.textMuted)
                                    var title = conversation.optString("title")
                                    // Blank titles, including missing ones that optString returns
                                    // as empty, fall back to a fixed placeholder label.
                                    if (title.isBlank()) {
                                        title = "\u06af\u0641\u062a\u06af\u0648\u06cc \u0628\u06cc\u200c\u0639\u0646\u0648\u0627\u0646"
                                    }
                                    Text(
                                        title,
                                        Modifier.weight(1f),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = AppTypography.body
                                    )
                                    // A missing updatedAt hides the relative time. Instant.parse
                                    // accepts only ISO-8601 instants, and runCatching turns its
                                    // parse exception into null, which hides the time as well.
                                    val updatedAt = conversation.optString("updatedAt").takeIf { it.isNotEmpty() }
                                    if (updatedAt != null) {
                                        val instant = runCatching { Instant.parse(updatedAt) }.getOrNull()
                                        if (instant != null) {
                                            Text(
                                                StringFormatter.formatRelative(instant),
                                                color = colors.textMuted,
                                                maxLines = 1,
                                                style = AppTypography.caption
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Kind 2 shows three menu entries with the Add, Edit and Delete icons. Only the Delete
            // entry is marked destructive.
            2 -> {
                val onNewConversation = data as () -> Unit
                // MenuAction receives selectedState with the callback and is rebuilt only when
                // onNewConversation changes.
                MenuEntry(
                    "\u06af\u0641\u062a\u06af\u0648\u06cc \u062a\u0627\u0632\u0647 \u062f\u0631 \u0627\u06cc\u0646 \u067e\u0631\u0648\u0698\u0647",
                    onClick = remember(onNewConversation) { MenuAction(onNewConversation, selectedState, 5) },
                    icon = AppIcons.Add
                )
                val conversation = onItemClick as JSONObject
                MenuEntry(
                    "\u062a\u063a\u06cc\u06cc\u0631 \u0646\u0627\u0645",
                    onClick = remember(conversation) {
                        // Receives the conversation, selectedState, sectionsState and the state
                        // stored in onRetry. It is rebuilt only when the conversation changes.
                        EditAction(conversation, selectedState, sectionsState, onRetry as MutableState<*>, 0)
                    },
                    icon = AppIcons.Edit
                )
                // This remember has no keys, so the FlagAction built on first composition keeps
                // the selectedState and the onAction state it captured then.
                MenuEntry(
                    "\u062d\u0630\u0641",
                    onClick = remember { FlagAction(selectedState, onAction as MutableState<*>, 4) },
                    icon = AppIcons.Delete,
                    destructive = true
                )
            }
            // Kind 3: selectedState holds the session list, or null before it is loaded, and data
            // holds the error map shared with the reload action.
            3 -> {
                val activeSessions = selectedState.value as List<JSONObject>?
                val errors = data as SnapshotStateMap<String, String>
                if (activeSessions == null) {
                    // sectionsState holds a Set of String keys here; the flag passed on is whether
                    // that set contains "sessions".
                    val reloading = (sectionsState.value as Set<String>).contains("sessions")
                    val scope = onItemClick as u4.c_2
                    val api = onAction as ApiClient
                    // Receives that flag, the error stored under "sessions" and a remembered
                    // ReloadAction. The ReloadAction gets both states, the error map, scope and
                    // api, and is rebuilt when scope or api changes.
                    com.bumptech.glide.d_2.i(
                        reloading,
                        errors["sessions"],
                        remember(scope, api) { ReloadAction(4, selectedState, sectionsState, errors, scope, api) }
                    )
                } else {
                    // An empty loaded list shows a placeholder text. The loop below then draws
                    // nothing, and a stored error still shows after it.
                    if (activeSessions.isEmpty()) {
                        Text(
                            "\u0646\u0634\u0633\u062a \u0641\u0639\u0627\u0644\u06cc \u06af\u0632\u0627\u0631\u0634 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.",
                            color = LocalAppColors.current.textMuted,
                            style = AppTypography.body
                        )
                    }
                    // A divider precedes every session after the first, as in the conversation
                    // list.
                    activeSessions.forEachIndexed { index, client ->
                        if (index > 0) ChatUi.Divider()
                        Column(
                            modifier = Modifier.padding(vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            // A blank userAgent falls back to a fixed label. A long one is cut
                            // here before the Text's own single-line ellipsis applies.
                            var device = client.optString("userAgent")
                            if (device.isBlank()) {
                                device = "\u062f\u0633\u062a\u06af\u0627\u0647 \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647"
                            }
                            // Example: a 100-character userAgent keeps its first 80 characters
                            // plus one ellipsis character, 81 in all. Exactly 80 characters are
                            // left unchanged.
                            if (device.length > 80) {
                                device = device.take(80) + "\u2026"
                            }
                            Text(device, overflow = TextOverflow.Ellipsis, maxLines = 1, style = AppTypography.title)
                            // Same rule as updatedAt above: a missing lastUsedAt, or one
                            // Instant.parse rejects, leaves out the activity line.
                            val lastUsedAt = client.optString("lastUsedAt").takeIf { it.isNotEmpty() }
                            if (lastUsedAt != null) {
                                val instant = runCatching { Instant.parse(lastUsedAt) }.getOrNull()
                                if (instant != null) {
                                    Text(
                                        "\u0622\u062e\u0631\u06cc\u0646 \u0641\u0639\u0627\u0644\u06cc\u062a: " +
                                            StringFormatter.formatDate(instant, "d MMMM yyyy\u060c HH:mm"),
                                        color = LocalAppColors.current.textMuted,
                                        style = AppTypography.caption
                                    )
                                }
                            }
                            // The session flagged current shows a label in the primary color
                            // instead of the link button, so no ConfirmAction is offered for it. A
                            // missing flag reads as false.
                            if (client.optBoolean("current")) {
                                Text(
                                    "\u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647",
                                    color = LocalAppColors.current.primary,
                                    style = AppTypography.caption
                                )
                            } else {
                                // ConfirmAction receives the client and the state stored in
                                // onRetry, and is remembered per client.
                                LinkButton(
                                    "\u062e\u0627\u062a\u0645\u0647 \u062f\u0627\u062f\u0646 \u0646\u0634\u0633\u062a",
                                    onClick = remember(client) { ConfirmAction(client, onRetry as MutableState<*>, 1) },
                                    style = AppTypography.caption
                                )
                            }
                        }
                    }
                    // An error under "sessions" shows below a loaded list too, while a null list
                    // hands that error to the reload call above instead.
                    errors["sessions"]?.let { error -> ChatUi.ShowBanner(error) }
                }
            }
            // Kind 4: while usage is null, the reload view gets the "usage" flag and error. Once
            // loaded, only the weekly object is passed on, followed by a link.
            4 -> {
                val usage = selectedState.value as JSONObject?
                if (usage == null) {
                    // Same Set<String> check as kind 3, but keyed by "usage", and the ReloadAction
                    // below is built with 1 instead of 4.
                    val reloading = (sectionsState.value as Set<String>).contains("usage")
                    val errors = data as SnapshotStateMap<String, String>
                    val scope = onItemClick as u4.c_2
                    val api = onAction as ApiClient
                    com.bumptech.glide.d_2.i(
                        reloading,
                        errors["usage"],
                        remember(scope, api) { ReloadAction(1, selectedState, sectionsState, errors, scope, api) }
                    )
                } else {
                    // optJSONObject gives null when weekly is missing or not an object, and that
                    // null is passed on as is.
                    com.bumptech.glide.d_2.L(usage.optJSONObject("weekly"))
                    // onRetry must hold a () -> Unit here, as stored by the kind 4 constructor
                    // from onShowDetails.
                    LinkButton(
                        "\u062c\u0632\u0626\u06cc\u0627\u062a \u0627\u0634\u062a\u0631\u0627\u06a9 \u0648 \u0645\u0635\u0631\u0641",
                        onClick = onRetry as () -> Unit,
                        style = AppTypography.caption
                    )
                }
            }
            5 -> { this.renderPlans() }
            // Kind 6 lists the invites in data, each row with an expanding details cell and a
            // revoke button.
            6 -> {
                (data as List<JSONObject>).forEachIndexed { index, item ->
                    if (index > 0) ChatUi.Divider()
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ExpandingCell { InviteDetails(item) }
                        // busy is read from selectedState once per row. While it is set, the
                        // button on every row is disabled.
                        val busy = StateChecks.isSet(selectedState)
                        val scope = onItemClick as u4.c_2
                        val api = onAction as ApiClient
                        AppButton(
                            onClick = remember(scope, api, item) {
                                // Rebuilt per scope, api and item. It also receives selectedState,
                                // sectionsState and the state stored in onRetry.
                                RevokeInviteAction(scope, selectedState, api, item, sectionsState, onRetry as MutableState<*>, 3)
                            },
                            text = "\u0644\u063a\u0648 \u062f\u0639\u0648\u062a",
                            variant = ButtonVariant.Outline,
                            size = ButtonSize.Sm,
                            enabled = !busy
                        )
                    }
                }
            }
            else -> {
                // single product card with its purchase button
                val product = data as JSONObject
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        product.optString("titleFa"),
                        color = LocalAppColors.current.textMuted,
                        style = AppTypography.title
                    )
                    // totalRial here and creditsMicro below read as 0 when missing, through
                    // optLong.
                    Text(StringFormatter.formatRial(product.optLong("totalRial")), style = AppTypography.headline)
                }
                Text(
                    StringFormatter.formatCredits(product.optLong("creditsMicro")) +
                        " \u0627\u0639\u062a\u0628\u0627\u0631\u060c \u0628\u062f\u0648\u0646 \u062a\u0627\u0631\u06cc\u062e \u0627\u0646\u0642\u0636\u0627",
                    color = LocalAppColors.current.textMuted,
                    style = AppTypography.body
                )
                // Discounts are looked up per product id; getString throws JSONException when the
                // product has no id, unlike the optString calls elsewhere in this card.
                val discounts = onAction as DiscountState
                DiscountSection(discounts.forProduct(product.getString("id")))
                // selectedState must hold a non-null String here, because the cast fails on null.
                val purchasingId = selectedState.value as String
                val scope = onItemClick as CoroutineScope
                val checkout = onRetry as CheckoutController
                // Example: purchasingId "" enables the button without loading. If it equals this
                // product's id, the button is disabled and loading. Any other id disables it
                // without loading. So cards sharing one selectedState allow a single purchase to
                // start at a time.
                AppButton(
                    onClick = remember(discounts, scope, checkout, product) {
                        ScopedAction(checkout, discounts, selectedState, sectionsState, product, scope)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    text = "\u062e\u0631\u06cc\u062f \u0628\u0633\u062a\u0647",
                    size = ButtonSize.Lg,
                    enabled = purchasingId.length == 0,
                    loading = purchasingId == product.optString("id")
                )
            }
        }
    }
}
