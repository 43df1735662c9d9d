/*
 * Composes the profile editing form: an avatar with a change-image link and a hint, labeled inputs
 * for each profile field, a form-level error and a save button with a saved notice. Every input
 * reads and writes the MutableState objects passed in, so the screen that owns them sees edits as
 * they happen. The save action receives those same states together with the fields map, coroutine
 * scope and RPC client. savingState drives both the button's enabled and loading looks, and
 * savedEdit shows the confirmation.
 */
package app.account

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.auth.Avatar
import app.lima.theme.ErrorText
import app.auth.FieldContent
import app.chat.FilePickerLauncher
import app.chat.FormSubmitAction as SaveProfileAction
import app.ui.helpers.UiHelpers as ChatUi
import app.media2.RpcClient
import app.lima.theme.AppButton as AuthButton
import app.support.ui.LinkButton
import app.lima.theme.LimaColors as AppTheme
import app.lima.theme.AppTypography
import kotlinx.coroutines.CoroutineScope

class ProfileEditSection(
    private val styles: AppTheme,
    private val picker: ActivityResultLauncher<*>,
    private val profileMap: MutableState<Map<String, String>>,
    private val nameState: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val savedEdit: MutableState<Boolean>,
    private val savingState: MutableState<Boolean>,
    private val birthDate: MutableState<String>,
    private val activeSection: MutableState<String?>,
    private val canSubmit: Boolean,
    private val fields: Map<String, Any?>,
    private val scope: CoroutineScope,
    private val api: RpcClient,
    private val onClose: () -> Unit
) {
    /**
     * The operator invoke lets the owner call the section instance like a composable function, so
     * it must run inside composition.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                    Box(Modifier.size(72.dp).clip(CircleShape).border(1.dp, styles.border, CircleShape), contentAlignment = Alignment.Center) {
                                        // A missing fullName key falls back to an empty string
                                        // before it reaches Avatar.
                                        Avatar(profileMap.value["fullName"].orEmpty(), null, nameState.value, 72.dp)
                                    }
                                    // The picker wrapper is kept across recompositions and rebuilt
                                    // only when a different launcher is passed.
                                    val onPickImage = remember(picker) { FilePickerLauncher(picker, 2) }
                                    LinkButton("تغییر تصویر", onPickImage, style = AppTypography.bodySmall)
                                }
                                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                    Text("تصویر اختیاری است و هیچ بخشی از برنامه را باز یا قفل نمی\u200cکند.", color = styles.mutedText, style = AppTypography.bodySmall)
                                    // Reading the state into a local lets the null check
                                    // smart-cast it, and the avatar error line appears only while
                                    // errorMessage is non-null.
                                    val avatarError = errorMessage.value
                                    if (avatarError != null) {
                                        Text(avatarError, color = styles.error, style = AppTypography.bodySmall)
                                    }
                                }
                            }
                            // Each field builds a FieldContent from shared states and a number and
                            // invokes it at once; the order of the two flag states differs between
                            // rows, so keep each row's arguments as written.
                            ChatUi.Field("نام و نام خانوادگی") { FieldContent(profileMap, savedEdit, savingState, 1)() }
                            ChatUi.Field("ایمیل") { FieldContent(profileMap, savingState, savedEdit, 3)() }
                            ChatUi.Field("تاریخ تولد", "شمسی، مثل ۱۳۷۰/۰۱/۰۱") { FieldContent(birthDate, savingState, savedEdit, 4)() }
                            // Gender uses ProfileFieldContent kind 0, the option picker, so
                            // profileMap and savedEdit are widened to MutableState<Any?> to fit
                            // its constructor.
                            ChatUi.Field("جنسیت") { ProfileFieldContent(profileMap as MutableState<Any?>, savedEdit as MutableState<Any?>, 0)() }
                            ChatUi.Field("استان") { FieldContent(profileMap, savedEdit, savingState, 5)() }
                            ChatUi.Field("شهر") { FieldContent(profileMap, savedEdit, savingState, 6)() }
                            ChatUi.Field("شغل") { FieldContent(profileMap, savedEdit, savingState, 7)() }
                            ChatUi.Field("از کجا ما را شناختید") { FieldContent(profileMap, savedEdit, savingState, 8)() }
                            // activeSection is shown as the form-level error text, and the same
                            // state is handed to the save action below.
                            val sectionError = activeSection.value
                            if (sectionError != null) ErrorText(sectionError)
                            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                // For example, canSubmit true while saving is in progress gives a
                                // disabled button in its loading state, and once saving ends it is
                                // enabled again.
                                val enabled = canSubmit && !ChatUi.isSaving(savingState)
                                val loading = ChatUi.isSaving(savingState)
                                // The action is recreated only when one of these keys changes;
                                // activeSection, savingState and savedEdit are captured but are
                                // not keys.
                                val onSave = remember(profileMap, fields, birthDate, scope, api, onClose) {
                                    SaveProfileAction(fields, scope, profileMap, birthDate, activeSection, savingState, savedEdit, api, onClose)
                                }
                                AuthButton(onSave, text = "ذخیره", enabled = enabled, loading = loading)
                                // The saved notice follows savedEdit alone, independent of the
                                // saving flag.
                                if (savedEdit.value) {
                                    Text("ذخیره شد", color = styles.mutedText, style = AppTypography.labelSmall)
                                }
                            }
            }
    }
}
