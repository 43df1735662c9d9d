/*
 * Draws one of three Compose sections from one class whose generic constructor fields change
 * meaning with mode. In mode 0, errorFlag is a nullable has-password flag, fieldErrors holds keys
 * whose "password" entry marks loading, visibility backs the current-password input, and
 * confirmFlag and passwordText are the saved flag and the new-password state. In mode 1,
 * confirmFlag is the manage-team lambda, passwordText is the invitation list, errorFlag is a busy
 * flag and visibility is an error message. Content casts these fields for the chosen mode, so
 * callers must pass matching types or composition fails. Button callbacks come from remember and
 * receive the same MutableState objects, so anything they write shows up on the next
 * recomposition.
 */
package app.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.account.PasswordInputContent
import app.auth.PasswordSetupField
import app.chat.SettingsActionTask as ChangePasswordCallback
import app.chat.DeferredAction as LeaveTeamCallback
import kotlinx.coroutines.CoroutineScope as Navigator
import app.team.MemberAction as InvitationResponseCallback
import app.media2.RpcClient
import app.lima.theme.ErrorState as ErrorText
import app.lima.theme.InfoRow as StatItem
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.LocalLimaColors
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.lima.theme.AppButton as AuthButton
import app.lima.theme.AppTextButton as AuthTextButton
import app.ui.helpers.FormField
import org.json.JSONObject

/** Mode 0 shows the password section, mode 1 the team section, any other mode an error with retry. */
class TeamScreenContent(
    val payload: Any?,
    val actions: Navigator,
    val session: RpcClient,
    val errorFlag: MutableState<Boolean?>,
    val fieldErrors: MutableState<Set<String>>,
    val visibility: MutableState<String?>,
    val confirmFlag: Any?,
    val passwordText: Any?,
    val mode: Int,
) {
    /**
     * Builds the team mode by storing onManageTeam in confirmFlag and invitations in passwordText.
     * These are the same slots that mode 1 of Content casts back.
     */
    constructor(
        team: JSONObject?,
        onManageTeam: () -> Unit,
        actions: Navigator,
        session: RpcClient,
        invitations: List<JSONObject>,
        errorFlag: MutableState<Boolean?>,
        fieldErrors: MutableState<Set<String>>,
        visibility: MutableState<String?>,
    ) : this(team, actions, session, errorFlag, fieldErrors, visibility, onManageTeam, invitations, 1)

    @Composable
    fun Content() {
        when (mode) {
            0 -> {
                // In mode 0 the payload must be a SnapshotStateMap, and its "password" entry is
                // read as the message for that field.
                val me = payload as SnapshotStateMap<String, String>
                val hasPassword = errorFlag.value
                // A null flag shows only the setup field. True or false selects the change form,
                // and true also adds the current-password input and picks the other button label.
                if (hasPassword == null) {
                    // The ProfileFieldContent callback is kept across recompositions and is
                    // rebuilt only when actions or session change.
                    PasswordSetupField(
                        fieldErrors.value.contains("password"),
                        me["password"],
                        remember(actions, session) { ProfileFieldContent(5, errorFlag, fieldErrors, me, actions, session) },
                    )
                } else {
                    Text(
                        if (hasPassword) {
                            "\u0628\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0628\u062f\u0648\u0646 \u067e\u06cc\u0627\u0645\u06a9 \u0648\u0627\u0631\u062f \u0645\u06cc\u200c\u0634\u0648\u06cc\u062f. \u0628\u0631\u0627\u06cc \u062a\u063a\u06cc\u06cc\u0631\u060c \u0631\u0645\u0632 \u062a\u0627\u0632\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f."
                        } else {
                            "\u0628\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631\u060c \u0648\u0631\u0648\u062f \u0628\u062f\u0648\u0646 \u067e\u06cc\u0627\u0645\u06a9 \u0627\u0646\u062c\u0627\u0645 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0648\u0631\u0648\u062f \u0628\u0627 \u06a9\u062f \u06cc\u06a9\u0628\u0627\u0631 \u0645\u0635\u0631\u0641 \u0647\u0645\u0686\u0646\u0627\u0646 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a."
                        },
                        color = LocalLimaColors.current.textSecondary,
                        style = AppTypography.body,
                    )
                    // One saved state is passed to both password inputs and also gates the success
                    // text below.
                    val saved = confirmFlag as MutableState<Boolean>
                    if (hasPassword) {
                        // The current-password input, backed by visibility, appears only when a
                        // password already exists.
                        FormField { PasswordInputContent(visibility, saved, 1) }
                    }
                    val newPassword = passwordText as MutableState<String>
                    FormField { PasswordInputContent(newPassword, saved, 2) }
                    if (saved.value) {
                        Text(
                            "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f.",
                            color = LocalLimaColors.current.success,
                            style = AppTypography.body,
                        )
                    }
                    // A non-null "password" message in the map is shown as error text beneath the
                    // inputs.
                    me["password"]?.let { ErrorText(it) }
                    val label = if (hasPassword) "\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632" else "\u062a\u0639\u06cc\u06cc\u0646 \u0631\u0645\u0632"
                    // The button is enabled only when no password request is loading and the new
                    // password has 8 to 128 characters inclusive. For example, 7 characters keeps
                    // it disabled and 8 enables it.
                    val ready = !fieldErrors.value.contains("password") && newPassword.value.length in 8..128
                    // The same "password" key drives the spinner, so a loading button is never
                    // enabled.
                    val loading = fieldErrors.value.contains("password")
                    AuthButton(
                        onClick = remember(actions, session) {
                            // Only actions and session key this remember. The other states are the
                            // instances from the composition that created it, so swapping in new
                            // MutableState objects would leave the callback holding the old ones.
                            ChangePasswordCallback(session, visibility, newPassword, errorFlag, saved, me, actions, fieldErrors)
                        },
                        text = label,
                        size = ButtonSize.Sm,
                        enabled = ready,
                        loading = loading,
                    )
                }
            }

            1 -> {
                // In mode 1 the payload is the team object or null. Null skips the team block but
                // still lists invitations and the error message.
                val team = payload as JSONObject?
                if (team != null) {
                    // The text switches on the team's active flag, and a missing key reads as
                    // false through optBoolean.
                    Text(
                        if (team.optBoolean("active")) {
                            "\u06af\u0641\u062a\u06af\u0648\u0647\u0627\u06cc \u0634\u0645\u0627 \u0627\u0632 \u0627\u0639\u062a\u0628\u0627\u0631 \u062a\u06cc\u0645 \u0647\u0632\u06cc\u0646\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f\u060c \u0646\u0647 \u0627\u0632 \u067e\u0644\u0646 \u0648 \u0627\u0639\u062a\u0628\u0627\u0631 \u062e\u0648\u062f\u062a\u0627\u0646. \u0645\u062f\u06cc\u0631 \u062a\u06cc\u0645 \u0645\u0642\u062f\u0627\u0631 \u0645\u0635\u0631\u0641 \u0634\u0645\u0627 \u0631\u0627 \u0645\u06cc\u200c\u0628\u06cc\u0646\u062f\u060c \u0646\u0647 \u0645\u062a\u0646 \u06af\u0641\u062a\u06af\u0648\u0647\u0627 \u0631\u0627."
                        } else {
                            "\u062f\u0648\u0631\u0647\u0654 \u062a\u06cc\u0645 \u062a\u0645\u0627\u0645 \u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u06af\u0641\u062a\u06af\u0648\u0647\u0627\u06cc \u062a\u0627\u0632\u0647 \u0627\u0632 \u067e\u0644\u0646 \u0648 \u0627\u0639\u062a\u0628\u0627\u0631 \u0634\u062e\u0635\u06cc \u0634\u0645\u0627 \u0647\u0632\u06cc\u0646\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f."
                        },
                        color = LocalLimaColors.current.textSecondary,
                        style = AppTypography.caption,
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                            // Missing numeric keys fall back to 0 through optInt and optLong, so
                            // absent data shows as zero instead of failing.
                            StatItem(
                                "\u0635\u0646\u062f\u0644\u06cc\u200c\u0647\u0627",
                                DateFormatter.formatCount(team.optInt("seats")),
                            )
                            StatItem(
                                "\u0645\u0635\u0631\u0641 \u0627\u06cc\u0646 \u0645\u0627\u0647",
                                DateFormatter.formatCredits(team.optLong("usedMicro")),
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                            if (team.has("monthlyCapMicro")) {
                                StatItem(
                                    "\u0633\u0642\u0641 \u0645\u0627\u0647\u0627\u0646\u0647",
                                    DateFormatter.formatCredits(team.optLong("monthlyCapMicro")),
                                )
                            }
                            // Available credit shows for owners or whenever a cap exists. A
                            // non-owner whose team lacks monthlyCapMicro sees only seats and
                            // usedMicro.
                            if (team.optBoolean("isOwner") || team.has("monthlyCapMicro")) {
                                StatItem(
                                    "\u0642\u0627\u0628\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647",
                                    DateFormatter.formatCredits(team.optLong("availableMicro")),
                                )
                            }
                        }
                    }
                    // Owners get a text button that runs the onManageTeam lambda stored in
                    // confirmFlag, and everyone else gets the outlined leave button.
                    if (team.optBoolean("isOwner")) {
                        AuthTextButton(
                            "\u0645\u062f\u06cc\u0631\u06cc\u062a \u062a\u06cc\u0645",
                            confirmFlag as () -> Unit,
                            style = AppTypography.caption,
                        )
                    } else {
                        // errorFlag must hold a non-null Boolean in this mode. It works as the
                        // busy flag, disabling the button and showing loading at the same moment.
                        val enabled = !(errorFlag.value as Boolean)
                        val loading = errorFlag.value as Boolean
                        AuthButton(
                            onClick = remember(actions, session) {
                                // The leave callback receives the shared states widened to
                                // MutableState<Any?>, which works because generic types are erased
                                // at runtime.
                                LeaveTeamCallback(actions, errorFlag as MutableState<Any?>, session, fieldErrors as MutableState<Any?>, visibility as MutableState<Any?>)
                            },
                            text = "\u062e\u0631\u0648\u062c \u0627\u0632 \u062a\u06cc\u0645",
                            variant = ButtonKind.Outline,
                            size = ButtonSize.Sm,
                            enabled = enabled,
                            loading = loading,
                        )
                    }
                }
                // passwordText carries the invitation list in this mode, and each invite gets its
                // own text and a two-button row.
                for (invite in passwordText as Iterable<JSONObject>) {
                    Text(
                        "\u0634\u0645\u0627 \u0628\u0647 \u062a\u06cc\u0645 \u00ab${invite.optString("teamName")}\u00bb \u062f\u0639\u0648\u062a \u0634\u062f\u0647\u200c\u0627\u06cc\u062f. \u0628\u0627 \u067e\u0630\u06cc\u0631\u0641\u062a\u0646\u060c \u06af\u0641\u062a\u06af\u0648\u0647\u0627\u06cc\u062a\u0627\u0646 \u0627\u0632 \u0627\u0639\u062a\u0628\u0627\u0631 \u062a\u06cc\u0645 \u0647\u0632\u06cc\u0646\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f.",
                        style = AppTypography.caption,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying remember on invite gives each invitation its own callback. The
                        // last argument, 0 or 1, tells the two buttons apart, and both disable
                        // while errorFlag is true.
                        AuthButton(
                            onClick = remember(actions, session, invite) {
                                InvitationResponseCallback(actions, errorFlag, session, invite, fieldErrors, visibility, 0)
                            },
                            text = "\u0645\u06cc\u200c\u067e\u0630\u06cc\u0631\u0645",
                            size = ButtonSize.Sm,
                            enabled = !(errorFlag.value as Boolean),
                        )
                        AuthButton(
                            onClick = remember(actions, session, invite) {
                                InvitationResponseCallback(actions, errorFlag, session, invite, fieldErrors, visibility, 1)
                            },
                            text = "\u0646\u0645\u06cc\u200c\u067e\u0630\u06cc\u0631\u0645",
                            variant = ButtonKind.Outline,
                            size = ButtonSize.Sm,
                            enabled = !(errorFlag.value as Boolean),
                        )
                    }
                }
                // In this mode visibility holds an optional error message, shown after the
                // invitations.
                visibility.value?.let { ErrorText(it) }
                // The pool total appears only to owners, and only when the team object includes
                // poolMicro.
                if (team != null && team.optBoolean("isOwner") && team.has("poolMicro")) {
                    Text(
                        "\u0627\u0633\u062a\u062e\u0631 \u062a\u06cc\u0645: ${DateFormatter.formatCredits(team.optLong("poolMicro"))} \u0627\u0639\u062a\u0628\u0627\u0631",
                        color = LocalLimaColors.current.textSecondary,
                        style = AppTypography.body,
                    )
                }
            }

            else -> {
                // Any other mode treats the payload as the error String and shows it at a fixed
                // 672dp width with a retry action.
                val error = payload as String
                val modifier = Modifier.width(672.dp)
                val onRetry =
                    remember(actions, session) {
                        // The retry callback is created with mode 1 and needs confirmFlag and
                        // passwordText to be MutableState instances here, as in the password mode.
                        TeamMemberPlanAction(
                            actions,
                            session,
                            errorFlag,
                            fieldErrors,
                            visibility,
                            confirmFlag as MutableState<Boolean>,
                            passwordText as MutableState<String>,
                            1,
                        )
                    }
                ErrorText(
                    error,
                    modifier,
                    onRetry,
                )
            }
        }
    }
}
