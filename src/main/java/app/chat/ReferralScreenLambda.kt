/*
 * Renders many small Compose UI pieces (dropdown menus, referral text, empty states, a text-field
 * hint, link chips and a side panel) from one three-argument function object whose branch is
 * chosen by an integer kind fixed at construction. Every branch reads the same three untyped slots
 * (state, value and callback) and casts them to what it needs, so each kind must be paired with
 * matching slot types or a ClassCastException follows. Invoke gets a scope or inner lambda in p1,
 * the Composer in p2 and change flags in p3. It decides whether the group can be skipped, and
 * otherwise emits UI inside composeIn. Click handlers are separate action objects kept with
 * remember, so they are rebuilt only when their keys change.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.account.LogoutAction
import app.assistant2.ChatSession
import app.assistant2.LaunchAction as ConversationListAction
import app.media.ModelOption
import kotlinx.coroutines.CoroutineScope as NavigatorHolder
import app.consent.Theme as ThemeMode
import app.studio.SelectIndexAction
import app.ui.components.ChatContentBuilder
import app.ui.components.DropdownMenuItem
import app.ui.components.EmptyState
import app.ui.components.LinkField
import app.ui.components.ModelPickerComponents
import app.ui.icons.ModelIconStyle
import app.ui.helpers.composeIn
import app.ui.stats.StatRow
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.ui.widgets.ChatScreenComponents
import app.ui.widgets.PanelSlideOffset
import org.json.JSONArray
import org.json.JSONObject

/**
 * The slots have no fixed meaning of their own; kind decides how each is cast. For example, kind 1
 * reads state as the link String, while kind 9 reads it as a JSONArray.
 */
class ReferralScreenLambda private constructor(
    val kind: Int,
    val state: Any?,
    val value: Any?,
    val callback: Any?
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The arguments are reordered into the primary slot order. When the third argument is
     * statically a MutableState, this more specific overload applies and the first two arguments
     * are taken as value and callback, not as state and value.
     */
    constructor(value: Any?, callback: Any?, state: MutableState<*>, kind: Int) : this(kind, state, value, callback)
    /**
     * Keeps the primary slot order and only moves kind to the end.
     */
    constructor(state: Any?, value: Any?, callback: Any?, kind: Int) : this(kind, state, value, callback)
    /**
     * Fixes kind to 11, which has no branch of its own and so reaches the else branch that draws
     * the side panel.
     */
    constructor(state: AppTheme, value: ComposableLambda, callback: ComposableLambda) : this(11, state, value, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Kinds 0 to 10 have their own branches. Kind 11 and any other value fall to else, which
        // expects p1 to be a BoxWithConstraintsScope.
        when (kind) {
            0 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // Masks bits 0 and 4 of the flags. When bit 0 is clear and bit 4 is set (e.g. 16)
                // and the composer allows skipping, the previous output is kept; a value such as
                // 17 forces the body to run. The same test appears in kinds 0, 1, 2, 3, 5, 6, 7, 8
                // and 10.
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // Reading the state's value during composition makes this menu recompose
                    // whenever the option list is replaced.
                    for (option in (state as MutableState<*>).value as List<JSONObject>) {
                        val displayName = option.optString("displayNameFa")
                        // Keyed only on the option, so the action keeps the value and callback
                        // states it was first built with for as long as that option stays in the
                        // list.
                        val onClick = remember(option) {
                            OptionSelectAction(option, value as MutableState<*>, callback as MutableState<*>, 0)
                        }
                        DropdownMenuItem(displayName, onClick)
                    }
                }
                return Unit
            }
            1 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    var minPaidText: String? = null
                    // Starts with the base invite sentence; each gift sentence below is appended
                    // only when its amount is positive.
                    val builder = StringBuilder("این لینک را برای دوستانتان بفرستید.")
                    val obj = value as JSONObject
                    val inviterGift = obj.optLong("inviterGiftMicro")
                    val friendGift = obj.optLong("friendGiftMicro")
                    var minPaid = obj.optLong("minPaidRial")
                    // Negative minimums are clamped to 0, so minPaidRial -500 adds no threshold
                    // phrase instead of printing a negative amount.
                    if (minPaid <= 0L) minPaid = 0L
                    val paidThreshold: Long = minPaid
                    if (paidThreshold > 0L) {
                        minPaidText = " دست\u200Cکم " + DateFormatter.formatRial(paidThreshold)
                    }
                    // A missing threshold becomes an empty string so both gift sentences can still
                    // interpolate it. With minPaidRial 0, the purchase clause carries no amount.
                    if (minPaidText == null) {
                        minPaidText = ""
                    }
                    // Example: inviterGiftMicro 0 with a positive friendGiftMicro gives the base
                    // sentence plus only the friend's gift sentence.
                    if (inviterGift > 0L) {
                        builder.append(" با نخستین خرید$minPaidText هر دوستی که با آن ثبت\u200Cنام کند، ${DateFormatter.formatCredit(inviterGift)} اعتبار هدیه می\u200Cگیرید.")
                    }
                    if (friendGift > 0L) {
                        builder.append(" دوستتان هم با خرید$minPaidText ${DateFormatter.formatCredit(friendGift)} اعتبار هدیه می\u200Cگیرد.")
                    }
                    val message = builder.toString()
                    Text(message, style = AppTypography.body)
                    val link = (state as String)
                    // An empty link hides the link field and the copy button, but the stats column
                    // below is still shown.
                    if (link.length > 0) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            LinkField { Text(link) }
                            val clipboard = callback as ClipboardManager
                            // Keyed on both the clipboard and the link, so a changed link gets a
                            // fresh copy action.
                            val onCopy = remember(clipboard, link) { CopyTextAction(clipboard, link, 1) }
                            ChatContentBuilder.AuthButton(
                                onClick = onCopy,
                                text = "کپی لینک",
                                variant = ButtonVariant.Outline,
                                size = ButtonSize.Sm
                            )
                        }
                    }
                    // optLong returns 0 for missing keys, so a response without joined, rewarded
                    // or earnedMicro shows zero rows instead of failing.
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        StatRow("دوستانی که پیوسته\u200Cاند", DateFormatter.formatCount(obj.optLong("joined")))
                        StatRow("دوستانی که هدیه آورده\u200Cاند", DateFormatter.formatCount(obj.optLong("rewarded")))
                        StatRow("اعتبار به\u200Cدست\u200Cآمده", DateFormatter.formatCredit(obj.optLong("earnedMicro")))
                    }
                }
                return Unit
            }
            2 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // value must be an ArrayList of Pairs. The first element is the key handed to
                    // the action and the second is the label shown; any other element types fail
                    // the casts.
                    for (pair in (value as ArrayList<Pair<*, *>>)) {
                        val key = pair.first as String
                        val label = pair.second as String
                        val onSelect = callback as Function1<*, *>
                        // Keyed on the handler and the key. The shared menu state in state is
                        // captured only when the action is first built.
                        val onClick = remember(onSelect, key) {
                            KeySelectAction(onSelect, key, state as MutableState<*>, 2)
                        }
                        DropdownMenuItem(label, onClick)
                    }
                }
                return Unit
            }
            3 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // 0: no filter and no search query, 1: the current filter or query matched nothing
                    val filterMode = (if ((state as MutableState<*>).value == ModelOption.ALL && ((value as MutableState<*>).value as String).isBlank()) 0 else 1)
                    // Both modes show EmptyState; the icon, the title and the hint each switch on
                    // filterMode.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        EmptyState(
                            if (filterMode != 0) ModelIconStyle.searchEmpty else ModelIconStyle.gallery,
                            if (filterMode != 0) "چیزی پیدا نشد" else "هنوز چیزی نساخته\u200Cاید",
                            if (filterMode != 0) "نمایش یا جست\u200Cوجوی دیگری را امتحان کنید." else "تصویر یا ویدیویی بسازید؛ هر چه بسازید اینجا جمع می\u200Cشود."
                        )
                        // The studio button appears only in mode 0. For example, filter ALL with a
                        // query of spaces still counts as mode 0, because isBlank treats
                        // whitespace as empty.
                        if (filterMode == 0) {
                            ChatContentBuilder.AuthButton(onClick = callback as () -> Unit, text = "رفتن به استودیو")
                        }
                    }
                }
                return Unit
            }
            4 -> {
                // Here p1 is the inner field lambda rather than a scope, so changedInstance
                // compares it by identity, not by equality.
                val inner = p1 as (Composer, Int) -> Unit
                val q = p2 as Composer
                var intValue = (p3 as Number).toInt()
                // When bits 1–2 are 0, the caller gave no change information for p1, so the
                // composer supplies it: 4 if changed, 2 if unchanged.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (q.changedInstance(inner)) 4 else 2)
                }
                // Skips only on pattern 18: bit 1 set (p1 unchanged), bits 0 and 2 clear, and bit
                // 4 set. For example, 16 with the same inner lambda becomes 18 and may skip; with
                // a new lambda it becomes 20, and 20 and 19 is 16, so the body runs.
                if ((intValue and 19) == 18 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    Box {
                        // The hint text from callback is drawn only while the field text is empty.
                        // Because it is drawn first, the inner field lies above it in the Box.
                        if ((state as TextFieldValue).text.isEmpty()) {
                            Text(
                                text = callback as String,
                                color = (value as AppTheme).textSecondary,
                                style = AppTypography.hint
                            )
                        }
                        // Mask 14 passes bits 1–3 on, so the inner lambda learns whether it was
                        // itself reported as changed.
                        inner(q, intValue and 14)
                    }
                }
                return Unit
            }
            5 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // Draws one Text per line in state; an empty list leaves only the button row.
                    for (line in (state as List<String>)) {
                        Text(text = line, style = AppTypography.body)
                    }
                    // The value lambda is called with flags 0, which gives it no change
                    // information. The close TextButton sits after it in the same row.
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        (value as (Composer, Int) -> Unit)(q, 0)
                        ChatContentBuilder.TextButton("بستن", callback as () -> Unit, style = AppTypography.body)
                    }
                }
                return Unit
            }
            6 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // All five navigation items share one handler and the menu state. Each
                    // MenuItemAction gets a distinct third argument, from 3 to 7, that tells the
                    // items apart.
                    val onNavigate = value as Function1<*, *>
                    val menuState = state as MutableState<*>
                    val onSubscription = remember(onNavigate) { MenuItemAction(onNavigate, menuState, 3) }
                    DropdownMenuItem("اشتراک", onSubscription, icon = ModelIconStyle.subscription)
                    val onWallet = remember(onNavigate) { MenuItemAction(onNavigate, menuState, 4) }
                    DropdownMenuItem("کیف پول", onWallet, icon = ModelIconStyle.wallet)
                    val onProfile = remember(onNavigate) { MenuItemAction(onNavigate, menuState, 5) }
                    DropdownMenuItem("پروفایل", onProfile, icon = ModelIconStyle.profile)
                    val onSettings = remember(onNavigate) { MenuItemAction(onNavigate, menuState, 6) }
                    DropdownMenuItem("تنظیمات", onSettings, icon = ModelIconStyle.settings)
                    val onSupport = remember(onNavigate) { MenuItemAction(onNavigate, menuState, 7) }
                    DropdownMenuItem("پشتیبانی", onSupport, icon = ModelIconStyle.support)
                    // Logout uses its own callback and LogoutAction instead of the navigation
                    // handler, and its item is marked destructive.
                    val logout = callback as () -> Unit
                    val onLogout = remember(logout) { LogoutAction(logout, menuState, 9) }
                    DropdownMenuItem("خروج", onLogout, icon = ModelIconStyle.logout, destructive = true)
                }
                return Unit
            }
            7 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // Each of the three rows compares its mode with this one, so exactly one row
                    // is flagged when mode is SYSTEM, LIGHT or DARK.
                    val mode = value as ThemeMode
                    val onSelect = callback as Function1<*, *>
                    val menuState = state as MutableState<*>
                    // The theme actions reuse MenuItemAction with the distinct arguments 8, 9 and
                    // 10, and each is keyed only on onSelect.
                    val onSystem = remember(onSelect) { MenuItemAction(onSelect, menuState, 8) }
                    com.bumptech.glide.d_2.I(
                        "هماهنگ با سیستم",
                        ModelIconStyle.themeSystem,
                        mode == ThemeMode.SYSTEM,
                        onSystem
                    )
                    val onLight = remember(onSelect) { MenuItemAction(onSelect, menuState, 9) }
                    com.bumptech.glide.d_2.I(
                        "روشن",
                        ModelIconStyle.themeLight,
                        mode == ThemeMode.LIGHT,
                        onLight
                    )
                    val onDark = remember(onSelect) { MenuItemAction(onSelect, menuState, 10) }
                    com.bumptech.glide.d_2.I(
                        "تیره",
                        ModelIconStyle.themeDark,
                        mode == ThemeMode.DARK,
                        onDark
                    )
                }
                return Unit
            }
            8 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // While the state flag is true, a loading indicator takes the place of the
                    // more-conversations button, so that button is absent for the whole time.
                    if ((state as MutableState<*>).value as Boolean) {
                        ModelPickerComponents.Loading(null)
                    } else {
                        val navigator = value as NavigatorHolder
                        val session = callback as ChatSession
                        // Keyed on the scope and the session, so a different session gets a new
                        // action.
                        val onMore = remember(navigator, session) { ConversationListAction(navigator, session, 1) }
                        ChatContentBuilder.AuthButton(
                            onClick = onMore,
                            text = "گفتگوهای بیشتر",
                            variant = ButtonVariant.Ghost,
                            size = ButtonSize.Sm
                        )
                    }
                }
                return Unit
            }
            9 -> {
                val flowScope = p1 as FlowRowScope
                val q = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 6) == 0) {
                    // Same flag handling as kind 4, but the flow scope is compared by equality
                    // through changed, not by identity.
                    intValue = intValue or (if (q.changed(flowScope)) 4 else 2)
                }
                if ((intValue and 19) == 18 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    val array = state as JSONArray
                    var index = 0
                    val length = array.length()
                    // Index loop over the JSONArray that emits one chip per entry. getJSONObject
                    // throws if an entry is not an object.
                    while (index < length) {
                        val jsonObject = array.getJSONObject(index)
                        val url = jsonObject.optString("url")
                        // The label falls back from domain to title to the url itself, so an entry
                        // with an empty domain and an empty title shows its url.
                        var label = jsonObject.optString("domain")
                        if (label.length == 0) label = jsonObject.optString("title")
                        if (label.length == 0) label = url
                        val theme = value as AppTheme
                        // Clipping and border both use 50 percent corners, so the chip's outline
                        // matches its clipped pill shape.
                        val clipShape = RoundedCornerShape(50)
                        val borderShape = RoundedCornerShape(50)
                        // Only http and https urls make the chip clickable. Any other scheme, or
                        // an empty url, still shows the chip but ignores taps.
                        val isWebLink = url.startsWith("https://") || url.startsWith("http://")
                        val uriHandler = callback as UriHandler
                        // Keyed on the scope, the handler and the url, so each chip keeps its own
                        // action across recompositions.
                        val onClick = remember(flowScope, uriHandler, url) { OpenLinkAction(flowScope, uriHandler, url) }
                        Text(
                            text = label,
                            modifier = Modifier
                                .clip(clipShape)
                                .border(1.dp, theme.border, borderShape)
                                .clickable(enabled = isWebLink, onClick = onClick)
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                            color = theme.textSecondary,
                            maxLines = 1,
                            style = AppTypography.caption
                        )
                        index++
                    }
                }
                return Unit
            }
            10 -> {
                val q = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    Row(
                        modifier = ModelPickerComponents.scrollRow(
                            Modifier.fillMaxWidth(),
                            ModelPickerComponents.rememberRowScroll()
                        ),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        ((state as MutableState<*>).value as List<Any?>).forEachIndexed { optionIndex, item ->
                            val obj = item as JSONObject
                            val name = obj.optString("name")
                            // Selection is by reference: only the exact JSONObject held in value
                            // is marked. An equal object parsed separately stays unselected.
                            val selected = obj === (value as JSONObject)
                            val selectedIndex = callback as MutableIntState
                            // Each action carries its position and the shared index state. Because
                            // it is keyed on both, an item that moves to another position gets a
                            // new action.
                            val onClick = remember(selectedIndex, optionIndex) { SelectIndexAction(optionIndex, selectedIndex) }
                            ModelPickerComponents.Item(name, selected, onClick, height = 48)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val q = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (q.changed(boxScope)) 4 else 2)
                }
                if ((intValue and 19) == 18 && q.skipping) {
                    q.skipToGroupEnd()
                } else composeIn(q) {
                    // Panel width is 85% of the available width, capped at 288 dp. A maxWidth of
                    // 400 gives 340, which is capped to 288; a maxWidth of 300 gives 255, which is
                    // kept.
                    val widthFraction = (boxScope.maxWidth.value * 0.85f)
                    var panelWidth = Dp(widthFraction)
                    val maxPanelWidth = Dp(288.0f)
                    if (panelWidth > maxPanelWidth) {
                        panelWidth = maxPanelWidth
                    }
                    // Remembered without keys, so the slide offset object is created once for this
                    // position in composition and reused afterwards.
                    val slideOffset = remember { PanelSlideOffset(2) }
                    // visible is fixed to true, so this call never hides the panel; the slide-in
                    // and fade only describe its entrance.
                    AnimatedVisibility(
                        visible = true,
                        modifier = with(boxScope) { Modifier.align(Alignment.CenterStart) },
                        enter = slideInHorizontally(initialOffsetX = slideOffset) + fadeIn()
                    ) {
                        // Passes the width as a plain float, together with the theme and the two
                        // composable lambdas stored by the kind-11 constructor.
                        ChatScreenComponents.FadeContent(
                            panelWidth.value,
                            state as AppTheme,
                            value as ComposableLambda,
                            callback as ComposableLambda
                        )
                    }
                }
                return Unit
            }
        }
    }
}
