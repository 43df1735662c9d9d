/*
 * Renders one of two preference cards into a column: variant 0 gives the SMS card and any other
 * variant gives the ads card. Each card branches on settingsState. While it is null, a
 * ChannelToggleSection is shown whose action is a PreferenceAction holding the shared states, with
 * code 2 for SMS and 3 for ads. Once it holds a value, switches bound to that value are shown. The
 * channel key's presence in selectedChannels enables the section but disables the switches, and
 * the toggles entry for that key is passed as busy and later shown as an error.
 */
package app.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media2.RpcClient
import app.config.ChatConfig
import app.lima.theme.AppTypography as LimaTextStyles
import app.lima.theme.ErrorText
import app.lima.theme.LocalLimaColors
import com.dormetix.ai.R
import org.json.JSONObject

// Variant 0 renders the SMS preference card, any other variant the ads preference card.
class PreferenceCardContent(
    val variant: Int,
    val settingsState: androidx.compose.runtime.MutableState<*>,
    val selectedChannels: androidx.compose.runtime.MutableState<Set<String>>,
    val toggles: ChatConfig,
    val scope: Navigator,
    val client: RpcClient,
) : ContentRenderer {
    @Composable
    override fun invoke(content: ColumnScope) {
        when (variant) {
            0 -> {
                // settingsState is star-typed, so this cast fixes its shape for the SMS card; a
                // non-null value that is not a JSONObject throws ClassCastException.
                val state = settingsState.value as JSONObject?
                if (state == null) {
                    // The null case shows the channel section; its busy value comes from the same
                    // toggles entry that is shown as the error in the loaded case.
                    ChannelToggleSection(
                        enabled = "sms" in selectedChannels.value,
                        busy = toggles["sms"],
                        onToggle = PreferenceAction(2, settingsState, selectedChannels, toggles, scope, client),
                    )
                } else {
                    Text("پیام‌های حساب، رسید پرداخت و یادآوری پایان پلن را می‌گیرید؛ پیام‌های پیشنهادی جدا هستند.", color = LocalLimaColors.current.secondaryText, style = LimaTextStyles.body)
                    Row(modifier = Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("پیام‌های حساب", style = LimaTextStyles.title, modifier = Modifier.weight(1f))
                        // optBoolean yields false for a missing or non-boolean "account" key, so
                        // such a reply shows the switch off; this handler gets variant 0 and the
                        // promo row's gets 1.
                        PreferenceToggle(checked = state.optBoolean("account"), enabled = "sms" !in selectedChannels.value, onChange = PreferenceToggleHandler(client, state, settingsState, toggles, scope, selectedChannels, variant = 0), busy = null)
                    }
                    Row(modifier = Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("پیشنهادها و تخفیف‌ها", style = LimaTextStyles.title, modifier = Modifier.weight(1f))
                        PreferenceToggle(checked = state.optBoolean("promo"), enabled = "sms" !in selectedChannels.value, onChange = PreferenceToggleHandler(client, state, settingsState, toggles, scope, selectedChannels, variant = 1), busy = null)
                    }
                    // A null entry shows nothing; any other value is shown through ErrorText below
                    // the switches.
                    val err = toggles["sms"]
                    if (err != null) { ErrorText(err) }
                }
            }
            else -> {
                // The ads card stores a bare Boolean rather than a JSONObject, so a non-null value
                // of any other type throws here.
                val state = settingsState.value as Boolean?
                if (state == null) {
                    ChannelToggleSection(
                        enabled = "ads" in selectedChannels.value,
                        busy = toggles["ads"],
                        onToggle = PreferenceAction(3, settingsState, selectedChannels, toggles, scope, client),
                    )
                } else {
                    Row(modifier = Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(stringResource(R.string.tt), style = LimaTextStyles.title)
                            Text(stringResource(R.string.tu), color = LocalLimaColors.current.secondaryText, style = LimaTextStyles.body)
                        }
                        // Unlike the SMS rows, this switch uses PreferenceToggleAction with code 2
                        // and is disabled while "ads" is in selectedChannels.
                        PreferenceToggle(checked = state, enabled = "ads" !in selectedChannels.value, onChange = PreferenceToggleAction(2, settingsState, selectedChannels, toggles, scope, client), busy = null)
                    }
                    val err = toggles["ads"]
                    if (err != null) { ErrorText(err) }
                }
            }
        }
    }
}
