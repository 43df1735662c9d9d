/*
 * Maps a tab index to one body-less RPC call and writes the result, reshaped for some tabs, into a
 * single state holder. The stored type varies by tab: a JSONObject, a nullable preferences object,
 * a Boolean, or whatever d_2 returns, so readers of state must know which tab was loaded. Each
 * assignment runs only after its call returns, so a throwing call leaves the previous value in
 * place.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import com.bumptech.glide.d_2
import org.json.JSONObject

// Fetches one settings payload over RPC and stores the result in [state].
internal suspend fun settingsLoader(tab: Int, api: RpcClient, state: MutableState<Any?>) {
    // Tabs 7 to 11 repeat the calls of tabs 1, 4, 5, 3 and 6. Any other tab, including negative
    // ones, lists memories.
    when (tab) {
        // Tab 0 stores the raw response unchanged, as do tabs 1, 2 and 7 and the fallback branch.
        0 -> { state.value = api.callWithoutBody("/lima.llm.v1.LlmService/GetVoiceSettings") }
        1 -> { state.value = api.callWithoutBody("/lima.credit.v1.CreditService/GetUsage") }
        2 -> { state.value = api.callWithoutBody("/lima.chat.v1.WorkspaceService/ListMemories") }
        3 -> { state.value = d_2.O("sessions", api.callWithoutBody("/lima.auth.v1.AuthService/ListSessions")) }
        // optJSONObject yields null when preferences is absent or not an object, so state can
        // become null here.
        4 -> { state.value = (api.callWithoutBody("/lima.notify.v1.NotifyService/GetSmsPreferences")).optJSONObject("preferences") }
        5 -> { state.value = d_2.R(api.callWithoutBody("/lima.ads.v1.AdsPublicService/GetAdPreferences")) }
        // getJSONObject throws if user is missing, leaving state unchanged, while optBoolean gives
        // false when hasPassword is absent.
        6 -> { state.value = (api.callWithoutBody("/lima.auth.v1.AuthService/GetMe")).getJSONObject("user").optBoolean("hasPassword") }
        7 -> { state.value = api.callWithoutBody("/lima.credit.v1.CreditService/GetUsage") }
        8 -> { state.value = (api.callWithoutBody("/lima.notify.v1.NotifyService/GetSmsPreferences")).optJSONObject("preferences") }
        9 -> { state.value = d_2.R(api.callWithoutBody("/lima.ads.v1.AdsPublicService/GetAdPreferences")) }
        10 -> { state.value = d_2.O("sessions", api.callWithoutBody("/lima.auth.v1.AuthService/ListSessions")) }
        // Same path as tab 6, so a response without user throws here as well.
        11 -> { state.value = (api.callWithoutBody("/lima.auth.v1.AuthService/GetMe")).getJSONObject("user").optBoolean("hasPassword") }
        else -> { state.value = api.callWithoutBody("/lima.chat.v1.WorkspaceService/ListMemories") }
    }
}
