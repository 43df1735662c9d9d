/*
 * Builds the lower part of the account page from one remembered set of state holders. A single
 * LaunchedEffect keyed on rpc fills them: first the profile and avatar, then the referral summary
 * and invite code. The reload lambda repeats the first half after an avatar upload or when the
 * form asks for it. The completion count, the form's starting values and whether the form shows at
 * all all come from the latest profile read. Network work runs in the composition's coroutine
 * scope, so it stops when the page leaves the composition.
 */
package app.account

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.currentComposer
import app.auth.FieldContent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.DateFormatter
import app.lima.theme.toPersianDate
import app.lima.theme.LimaButton
import app.lima.theme.LimaColors
import app.lima.theme.persianDigits
import app.media2.RpcClient
import app.media2.serviceOrigin
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The profile fields that the completion bar counts. */
private val PROFILE_FIELDS = listOf("fullName", "email", "birthDate", "gender", "province", "city", "occupation", "referralSource")

/** The kit's smallest label style under the name the profile form uses. */
internal val AppTypography.labelSmall get() = caption

/** Draws a profile field written in compiled form (app.auth.FieldContent, the Composer passed by hand) in place. */
@Composable
internal operator fun FieldContent.invoke() {
    // Passes the current composer and a changed mask of 0, so the field decides for itself whether
    // to skip.
    invoke(currentComposer, 0)
}

/**
 * The account page's profile parts below the phone: the completion bar (ProfileProgressContent), the
 * profile form (ProfileEditSection: the avatar with its upload through AvatarUploader, shown through
 * AvatarUrlFetcher; the fields and the Jalali birth date, saved through FormSubmitAction), the referral panel
 * (ReferralDataLoader, with the invite link copied) and the way to the settings.
 */
@Composable
fun ColumnScope.AccountSections(rpc: RpcClient, onSettings: () -> Unit) {
    val colors = LimaColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These states are remembered without keys: they survive recomposition but reset when the
    // section leaves the composition.
    val loading = remember { mutableStateOf(false) }
    val profile = remember { mutableStateOf<JSONObject?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val avatarUrl = remember { mutableStateOf("") }
    val avatarError = remember { mutableStateOf<String?>(null) }
    val uploadedUrl = remember { mutableStateOf<String?>(null) }
    val barVisible = remember { mutableStateOf(true) }
    val summary = remember { mutableStateOf<JSONObject?>(null) }
    val inviteCode = remember { mutableStateOf<String?>(null) }
    // Fetches the profile first, then the avatar URL from that fresh profile. If the profile is
    // still null after the fetch, avatarUrl is left as it was.
    val reload = suspend {
        ProfileFetcher(rpc, loading, profile, error)()
        profile.value?.let { AvatarUrlFetcher(it, rpc, avatarUrl).fetch() }
    }
    // Keyed on rpc, so a new client restarts both loads. The referral load starts only after
    // reload has finished.
    LaunchedEffect(rpc) {
        reload()
        ReferralDataLoader(rpc, summary, inviteCode)()
    }
    // A null uri, as when the picker is dismissed, does nothing. Otherwise the upload runs in
    // scope and gets a callback that starts a reload.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch { AvatarUploader(rpc, context, uri, { scope.launch { reload() } }, avatarError, uploadedUrl)() }
    }
    // Null until a profile has loaded. optString turns a missing field into an empty string, so
    // every key of PROFILE_FIELDS is present.
    val stored = profile.value?.let { p -> PROFILE_FIELDS.associateWith { p.optString(it) } }
    stored?.let { fields ->
        val filled = fields.values.count { it.isNotEmpty() && it != "GENDER_UNSPECIFIED" }
        // A field counts as filled when it is non-empty and not GENDER_UNSPECIFIED. Example: 6 of
        // 8 filled shows the bar; 8 of 8 hides it, as does barVisible turning false.
        if (barVisible.value && filled < PROFILE_FIELDS.size) ProfileProgressContent(filled, PROFILE_FIELDS, colors, barVisible)(this)
    }
    // Shows the message ProfileFetcher left in error, above the form.
    error.value?.let { Text(it, color = colors.error, style = AppTypography.bodySmall) }
    // The form's fields start from each profile read: birth date in its own state, in Jalali form.
    val edited = remember(stored) { mutableStateOf(stored.orEmpty() - "birthDate") }
    // A missing birth date reaches toPersianDate as an empty string.
    val birthDate = remember(stored) { mutableStateOf(DateFormatter.toPersianDate(stored?.get("birthDate").orEmpty())) }
    // These flags are not keyed on stored, so they keep their values across profile reloads.
    val saved = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val formError = remember { mutableStateOf<String?>(null) }
    // The form shows only after a profile has loaded.
    if (stored != null) {
        // The form is enabled only while no load is running, and its trailing lambda starts a
        // reload in scope.
        ProfileEditSection(colors, picker, edited, avatarUrl, avatarError, saved, saving, birthDate, formError, !loading.value, stored, scope, rpc) { scope.launch { reload() } }(this)
    }
    // An invite code that is null or empty hides the whole referral block.
    inviteCode.value?.takeIf { it.isNotEmpty() }?.let { code ->
        val clipboard = LocalClipboardManager.current
        // The link is serviceOrigin, then /login?ref=, then the code.
        val link = "$serviceOrigin/login?ref=$code"
        Text("دعوت از دوستان", style = AppTypography.heading, color = colors.foreground)
        // The joined count is shown in Persian digits; a missing joined field reads as 0 through
        // optInt.
        summary.value?.let { Text("دوستان پیوسته: ${persianDigits(it.optInt("joined"))}", style = AppTypography.bodySmall, color = colors.mutedForeground) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the link the row's leftover width, so the copy button keeps its own
            // size.
            Text(link, Modifier.weight(1f), style = AppTypography.bodySmall)
            LimaButton({ clipboard.setText(AnnotatedString(link)) }, "کپی لینک", kind = ButtonVariant.Outline)
        }
    }
    // The settings button always shows, even when the profile failed to load.
    LimaButton(onSettings, "تنظیمات", kind = ButtonVariant.Outline)
}
