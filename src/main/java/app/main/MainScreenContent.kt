/*
 * Chooses the one screen the activity's root shows, testing its branches in a fixed order so an
 * earlier case always wins: a startup status other than "ok", then a shared conversation or
 * assistant link, then the restore in progress, a restore error, a missing token, and finally the
 * signed-in content. Shared links are tested before any token, so they open without signing in.
 * The states come from the caller, and only the restore retry and the login callback write them
 * here.
 */
package app.main

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant2.AccountViewModel
import app.assistant2.AssistantSession
import app.assistant2.ChatSession
import app.assistant2.SharedConversationScreen
import app.auth.LoginScreen
import app.consent.Theme
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.lima.theme.LoadingIcon
import app.lima.theme.Spinner
import app.media2.RpcClient
import app.session.AuthResult
import app.session.MainActivityAction
import app.session.SharedAssistant
import app.session.SharedConversation
import app.support.ui.SupportScreens
import com.dormetix.ai.MainActivity
import consent.ConsentState
import kotlinx.coroutines.CoroutineScope

/**
 * The root below the theme: the status card while the service is not "ok", the public page of a
 * shared conversation or assistant link, the init screen while the session is restored, then the
 * login screen without a token, else the signed-in screens.
 */
fun MainScreenContent(
    activity: MainActivity,
    invite: AuthResult?,
    prefs: SharedPreferences,
    scope: CoroutineScope,
    client: RpcClient,
    deepLink: AuthResult?,
    showInit: MutableState<Boolean>,
    tokenState: State<String?>,
    sessionError: MutableState<Any?>,
    resumeVersion: MutableIntState,
    themeState: MutableState<Theme>,
): @Composable () -> Unit = {
    val status = activity.startupState.value
    val openApp = MainActivityAction(activity, 0)
    when {
        // Any status string other than "ok", blank included, shows the retry card. Its action uses
        // MainActivityAction kind 1, while every other branch uses kind 0.
        status.state != "ok" -> SupportScreens.StatusRetryCard(status, MainActivityAction(activity, 1)::invoke)
        deepLink is SharedConversation -> SharedConversationScreen(deepLink.token, openApp::invoke)
        deepLink is SharedAssistant -> SupportScreens.AssistantDetail(deepLink.token, { openApp() }, openApp::invoke)
        showInit.value -> InitScreen()
        // All three must hold. Without the refresh cookie, a failed restore falls through to the
        // login screen instead.
        tokenState.value == null && sessionError.value != null && client.hasRefreshCookie() ->
            // A restore that failed while the cookie is still held can be tried again.
            ErrorState(sessionError.value.toString(), Modifier.fillMaxSize()) {
                // Clearing the error and raising showInit makes the next composition take the init
                // branch rather than this one.
                sessionError.value = null
                showInit.value = true
                // The counter only grows here, so each retry gives the caller a new value to
                // observe.
                resumeVersion.intValue++
            }
        tokenState.value == null -> LoginScreen(client, prefs) { token ->
            // The new token ends the restore error and the stored signup attribution.
            activity.authTokenInterceptor.setToken(token as String)
            sessionError.value = null
            // apply() writes the removal in the background, while the in-memory preferences change
            // at once.
            prefs.edit().remove("signup_attribution").apply()
        }
        else -> {
            // remember(client) keeps one ChatSession and one AccountViewModel while the client
            // object stays the same. Leaving this branch, when the token becomes null, forgets
            // them, so a later sign-in builds fresh ones.
            val session = remember(client) { ChatSession(client) }
            val account = remember(client) { AccountViewModel(AssistantSession(client)) }
            val consent = remember { ConsentState() }
            androidx.compose.runtime.CompositionLocalProvider(app.consent.LocalThemeState provides themeState) { com.bumptech.glide.d_2.G(true, client, {}, session, account, consent, {}, {}, null, {}, {}, {}) }
        }
    }
}

@Composable
private fun InitScreen() {
    Column(
        Modifier.fillMaxSize().background(LimaColors.current.background).systemBarsPadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIcon(72)
        Spinner(28.dp)
    }
}
