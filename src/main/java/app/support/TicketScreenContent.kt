/*
 * Builds one of three composable bodies chosen by caseIndex, with three untyped arguments whose
 * meaning depends on the case: an attach-file button, a list of amount lines read from JSON, or
 * the main session-aware screen. Each branch casts the arguments to the types it needs, so wrong
 * types for an index throw ClassCastException when the lambda composes. Any index other than 0 or
 * 1 selects the main screen.
 */
package app.support

import android.content.SharedPreferences
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import app.ui.helpers.ModelPickerComponents
import app.icons.ModelIcons
import app.session.DeepLinkParser as DeepLink
import app.session.AuthResult as InviteLink
import app.session.MainActivityAction
import app.main.MainScreenContent
import app.main.SessionRefreshEffect
import app.media2.LocalApiClient
import app.media2.getApiService
import app.support.ui.SupportScreens
import app.lima.theme.AppTypography as AppTextStyles
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.DateFormatter
import com.dormetix.ai.MainActivity
import org.json.JSONObject

// Three content blocks share this factory; caseIndex selects which one is composed.
fun TicketScreenContent(
    primary: Any?,
    secondary: Any?,
    tertiary: Any?,
    caseIndex: Int,
): @Composable () -> Unit = {
    when (caseIndex) {
        // Disabled while the tertiary flag is true or once five attachments exist; with four
        // attached it stays enabled, with five it does not.
        0 -> ModelPickerComponents.IconLabelButton(
            ModelIcons.attachFile.value,
            "پیوست فایل",
            primary as () -> Unit,
            enabled = !(tertiary as MutableState<Boolean>).value && (secondary as AttachmentUploader).attachments.size < 5,
        )

        1 -> {
            // An empty string drops the trailing time clause from the caption.
            val eta = primary as String
            Text(
                text = if (eta.isNotEmpty()) "مبالغ به تومان، پس از $eta" else "مبالغ به تومان",
                color = (secondary as AppTheme).mutedText,
                style = AppTextStyles.caption,
            )
            // optJSONArray gives null when "lines" is absent or not an array, and then only the
            // caption is shown.
            val details = (tertiary as JSONObject).optJSONArray("lines")
            if (details != null) {
                // One column per array element; an element that is not a JSON object makes
                // getJSONObject throw.
                repeat(details.length()) { index ->
                    val line = details.getJSONObject(index)
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = b0.b_2.p) {
                        // Missing fields do not throw: optString yields an empty string and
                        // optLong yields 0.
                        Text(line.optString("titleFa"), style = AppTextStyles.title)
                        SupportScreens.LabeledMessage("تعداد", DateFormatter.formatGrouped(line.optLong("quantity")))
                        // Net, VAT and total come from separate fields and are shown as given.
                        SupportScreens.LabeledMessage("خالص (بدون مالیات)", SupportScreens.formatSignedLong(line.optLong("netRial")))
                        SupportScreens.LabeledMessage("مالیات ارزش افزوده", SupportScreens.formatSignedLong(line.optLong("vatRial")))
                        SupportScreens.LabeledMessage("جمع (با مالیات)", SupportScreens.formatSignedLong(line.optLong("totalRial")))
                    }
                }
            }
        }

        else -> {
            val activity = primary as MainActivity
            // The client is created once for this composition, from the application context.
            val client = remember { getApiService(activity.applicationContext) }
            val tokenState = activity.authTokenInterceptor.tokenHolder.collectAsState()
            // Computed once: true only when a refresh cookie exists and no token is held yet;
            // later token changes do not recompute it here.
            val showInit = remember { mutableStateOf(client.hasRefreshCookie() && tokenState.value == null) }
            val resumeVersion = remember { mutableIntStateOf(0) }
            val authenticatedUi = remember { mutableStateOf<Any?>(null) }
            val scope = rememberCoroutineScope()
            // Reading intValue here means an increment of resumeVersion triggers recomposition and
            // a new effect key.
            val resumeKey = resumeVersion.intValue
            // A new effect instance is built only when the token state or client instance changes.
            val refreshSession = remember(tokenState, client) {
                SessionRefreshEffect(tokenState, showInit, authenticatedUi, null, client)
            }
            // resumeKey is the only key and refreshSession is the block, so the effect restarts
            // when resumeKey changes but not merely because refreshSession was rebuilt.
            LaunchedEffect(resumeKey, refreshSession)
            val pendingLink = activity.linkState.value
            val deepLink = DeepLink.parse(pendingLink)
            // Only a parse result of the invite type counts as a pending invite.
            val invitePrompt = deepLink as? InviteLink
            val hasInvite = invitePrompt != null
            val onBack = remember(activity) { MainActivityAction(activity, 0) }
            // Back presses are intercepted only while an invite link is pending.
            BackHandler(hasInvite, onBack::invoke)
            val error = tertiary as MutableState<app.consent.Theme>
            val prefs = secondary as SharedPreferences
            // Composables below read this same client through LocalApiClient.
            CompositionLocalProvider(
                LocalApiClient provides client,
                content = MainScreenContent(
                    activity,
                    invitePrompt,
                    prefs,
                    scope,
                    client,
                    deepLink,
                    showInit,
                    tokenState,
                    authenticatedUi,
                    resumeVersion,
                    error,
                ),
            )
        }
    }
}
