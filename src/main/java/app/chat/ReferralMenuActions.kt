/*
 * Click handlers for the referral screen's menus and rows, each a () -> Unit object holding the
 * states and callbacks it acts on. The fields are star-projected MutableState and Function1
 * values, so every handler casts them to Any?-typed forms, and these casts are unchecked. The
 * value types must therefore match what each state's owner expects. The menu and row handlers
 * close their menu by writing false. The copy and link handlers hand their string to the clipboard
 * or the UriHandler instead.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.chat

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import app.assistant2.ProfileDestination
import app.assistant2.SettingsDestination
import app.assistant2.SubscriptionDestination
import app.assistant2.SupportDestination
import app.assistant2.WalletDestination
import app.consent.Theme
import org.json.JSONObject

/**
 * A menu entry of ReferralScreenLambda kinds 6 and 7: the menu ([menuState]) closes, then [onSelect] gets
 * the entry's page (3 the plans, 4 the wallet, 5 the profile, 6 the settings, 7 support) or theme (8 the
 * system's, 9 light, 10 dark).
 */
class MenuItemAction(private val onSelect: Function1<*, *>, private val menuState: MutableState<*>, private val kind: Int) : () -> Unit {
    /**
     * The menu closes before onSelect runs, so the callback already sees it closed. Kind 10 and
     * any kind not listed reach the else branch and pick the dark theme.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (menuState as MutableState<Any?>).value = false
        (onSelect as (Any?) -> Any?)(
            when (kind) {
                // One callback receives both the page singletons (kinds 3 to 7) and Theme values
                // (8 and up), so it must accept either type.
                3 -> SubscriptionDestination.INSTANCE
                4 -> WalletDestination.INSTANCE
                5 -> ProfileDestination.INSTANCE
                6 -> SettingsDestination.INSTANCE
                7 -> SupportDestination.INSTANCE
                8 -> Theme.SYSTEM
                9 -> Theme.LIGHT
                else -> Theme.DARK
            }
        )
    }
}

/** ReferralScreenLambda kind 0's row: [option] becomes the picked one ([picked]) and the menu ([menuState]) closes. */
class OptionSelectAction(private val option: JSONObject, private val picked: MutableState<*>, private val menuState: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (picked as MutableState<Any?>).value = option
        (menuState as MutableState<Any?>).value = false
    }
}

/** ReferralScreenLambda kind 2's row: [onSelect] gets the row's [key] and the menu ([menuState]) closes. */
class KeySelectAction(private val onSelect: Function1<*, *>, private val key: String, private val menuState: MutableState<*>, private val kind: Int) : () -> Unit {
    /**
     * onSelect runs first, so if it throws, the menu state is never set to false.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onSelect as (Any?) -> Any?)(key)
        (menuState as MutableState<Any?>).value = false
    }
}

/** The referral panel's «کپی لینک» (ReferralScreenLambda kind 1): [text] goes to the clipboard. */
class CopyTextAction(private val clipboard: ClipboardManager, private val text: String, private val kind: Int) : () -> Unit {
    /**
     * The text goes to the clipboard as a plain AnnotatedString with no styles.
     */
    override fun invoke() = clipboard.setText(AnnotatedString(text))
}

/** A source chip (ReferralScreenLambda kind 9): [url] opens in the browser. */
class OpenLinkAction(private val scope: FlowRowScope, private val uriHandler: UriHandler, private val url: String) : () -> Unit {
    override fun invoke() = uriHandler.openUri(url)
}
