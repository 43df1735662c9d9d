package app.account

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTextButton
import app.lima.theme.AppTypography
import app.lima.theme.ButtonVariant
import app.lima.theme.LimaButton
import app.lima.theme.LimaColors
import app.lima.theme.persianDigits
import app.media2.RpcClient
import app.media2.serviceOrigin
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The profile fields that the completion bar counts. */
private val PROFILE_FIELDS = listOf("fullName", "email", "birthDate", "gender", "province", "city", "occupation", "referralSource")

/**
 * The account page's profile parts below the phone: the completion bar (ProfileProgressContent), the
 * avatar with its upload (AvatarUploader, shown through AvatarUrlFetcher), the referral panel
 * (ReferralDataLoader, with the invite link copied) and the way to the settings.
 */
@Composable
fun ColumnScope.AccountSections(rpc: RpcClient, onSettings: () -> Unit) {
    val colors = LimaColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val profile = remember { mutableStateOf<JSONObject?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val avatarUrl = remember { mutableStateOf("") }
    val avatarError = remember { mutableStateOf<String?>(null) }
    val uploadedUrl = remember { mutableStateOf<String?>(null) }
    val barVisible = remember { mutableStateOf(true) }
    val summary = remember { mutableStateOf<JSONObject?>(null) }
    val inviteCode = remember { mutableStateOf<String?>(null) }
    val reload = suspend {
        ProfileFetcher(rpc, loading, profile, error)()
        profile.value?.let { AvatarUrlFetcher(it, rpc, avatarUrl).fetch() }
    }
    LaunchedEffect(rpc) {
        reload()
        ReferralDataLoader(rpc, summary, inviteCode)()
    }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch { AvatarUploader(rpc, context, uri, { scope.launch { reload() } }, avatarError, uploadedUrl)() }
    }
    profile.value?.let { p ->
        val filled = PROFILE_FIELDS.count { key -> p.optString(key).let { it.isNotEmpty() && it != "GENDER_UNSPECIFIED" } }
        if (barVisible.value && filled < PROFILE_FIELDS.size) ProfileProgressContent(filled, PROFILE_FIELDS, colors, barVisible)(this)
    }
    error.value?.let { Text(it, color = colors.error, style = AppTypography.bodySmall) }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        val url = uploadedUrl.value?.takeIf { it.isNotEmpty() } ?: avatarUrl.value
        if (url.isNotEmpty()) AsyncImage(url, contentDescription = "تصویر پروفایل", modifier = Modifier.size(56.dp).clip(CircleShape))
        AppTextButton("تغییر تصویر", { picker.launch("image/*") })
    }
    avatarError.value?.let { Text(it, color = colors.error, style = AppTypography.bodySmall) }
    inviteCode.value?.takeIf { it.isNotEmpty() }?.let { code ->
        val clipboard = LocalClipboardManager.current
        val link = "$serviceOrigin/login?ref=$code"
        Text("دعوت از دوستان", style = AppTypography.heading, color = colors.foreground)
        summary.value?.let { Text("دوستان پیوسته: ${persianDigits(it.optInt("joined"))}", style = AppTypography.bodySmall, color = colors.mutedForeground) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(link, Modifier.weight(1f), style = AppTypography.bodySmall)
            LimaButton({ clipboard.setText(AnnotatedString(link)) }, "کپی لینک", kind = ButtonVariant.Outline)
        }
    }
    LimaButton(onSettings, "تنظیمات", kind = ButtonVariant.Outline)
}
