/*
 * Runs one of four settings actions, chosen by variant, each set up by its own constructor:
 * variant 0 sets a conversation lock to an empty password, 1 submits a password change, 2 saves a
 * team member's monthly cap, and any other value launches LoadingFlagJob. The generic slots
 * (inputState, statusState, loadingState, payload, callbackA, callbackB) carry different states
 * per variant and are cast back on use. Variants 0 and 2 mark a busy state and clear the error in
 * statusState before launching a job on scope; the cap branch first parses and checks its input.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.config.ChatConfig
import app.media2.RpcClient
import app.plans.SetTeamMemberCap
import app.support.LoadingFlagJob
import app.lima.theme.DateFormatter.toEnglishDigits as normalizeInput
import com.bumptech.glide.ChangePasswordCallback
import app.chat.SetConversationLockCoroutine as ChangePasswordJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class SettingsActionTask(
    private val variant: Int,
    private val scope: CoroutineScope? = null,
    private val repository: RpcClient? = null,
    private val inputState: MutableState<Any?>? = null,
    private val statusState: MutableState<String?>? = null,
    private val loadingState: MutableState<Boolean>? = null,
    private val payload: Any? = null,
    private val callbackA: Any? = null,
    private val callbackB: Any? = null,
) : () -> Unit {

    /** Variant 2, as the team card's "save cap" calls it (SaveCapAction). */
    @Suppress("UNCHECKED_CAST")
    constructor(
        scope: CoroutineScope, capDraft: MutableState<*>, capError: MutableState<*>, busy: MutableState<*>,
        member: JSONObject, repository: RpcClient, editingUserId: MutableState<*>, savedCount: MutableState<*>,
    ) : this(
        2, scope, repository, capDraft as MutableState<Any?>, capError as MutableState<String?>,
        busy as MutableState<Boolean>, member, editingUserId, savedCount,
    )

    /** Variant 1, as the password section calls it (ChangePasswordCallback). */
    @Suppress("UNCHECKED_CAST")
    constructor(
        repository: RpcClient, currentPassword: MutableState<String?>, newPassword: MutableState<String>, hasPassword: MutableState<*>,
        saved: MutableState<Boolean>, errors: SnapshotStateMap<String, String>, scope: CoroutineScope, pending: MutableState<*>,
    ) : this(1, scope, repository, hasPassword as MutableState<Any?>, currentPassword, saved, newPassword, errors, pending)

    override fun invoke() {
        when (variant) {
            0 -> {
                val member = payload as String
                // In this variant inputState holds the busy flag; it and statusState are also
                // handed to the job.
                inputState!!.value = true
                statusState!!.value = null
                scope!!.launch(
                    block = ChangePasswordJob(
                        repository!!,
                        member,
                        "",
                        callbackA as ((Any?) -> Unit),
                        callbackB as (() -> Unit),
                        loadingState!!,
                        statusState,
                        inputState,
                        null,
                    ),
                )
            }
            1 -> {
                // payload is the new-password state here; the job is built from it and handed to
                // ChangePasswordCallback.start instead of being launched directly.
                val member = payload as MutableState<String>
                ChangePasswordCallback.start(
                    callbackA as ChatConfig,
                    scope!!,
                    callbackB as MutableState<String>,
                    "password",
                    SubmitPasswordJob(repository!!, inputState!!, statusState!!, loadingState!!, member, null),
                )
            }
            2 -> {
                // Empty text is allowed and leaves monthlyCapMicros null.
                val rawCap = normalizeInput(inputState!!.value as String).trim()
                var monthlyCapMicros: Long? = null
                // Inside, each Persian digit (1776..1785) or Arabic-Indic digit (1632..1641) is
                // shifted to '0'..'9': 1776 - 1728 = 48 and 1632 - 1584 = 48, the code of '0'.
                if (rawCap.isNotEmpty()) {
                    // Persian and Arabic-Indic digits and the Arabic decimal separator become ASCII
                    val asciiCap = rawCap.trim().map { ch ->
                        when (ch.code) {
                            in 1776..1785 -> (ch.code - 1728).toChar()
                            in 1632..1641 -> (ch.code - 1584).toChar()
                            1643 -> '.'
                            else -> ch
                        }
                    }.joinToString("")
                    // Accepts whole digits with at most six decimals: "12.5" matches, while "12.",
                    // ".5", "1,000" and "1.1234567" do not.
                    val match = Regex("^(\\d+)(?:\\.(\\d{1,6}))?$").matchEntire(asciiCap)
                    if (match != null) {
                        // toLongOrNull gives null for more digits than a Long holds; the bound
                        // 9223372036853 keeps whole * 1000000 + 999999 = 9223372036853999999 under
                        // Long.MAX_VALUE 9223372036854775807.
                        val whole = match.groupValues[1].toLongOrNull()
                        // Keeps the value in micro units within the Long range
                        if (whole != null && whole <= 9223372036853L) {
                            // "12.5" gives fraction "500000" and 12 * 1000000 + 500000 = 12500000;
                            // with no decimals the group is "" and pads to "000000".
                            val fraction = match.groupValues[2].padEnd(6, '0')
                            monthlyCapMicros = whole * 1000000L + fraction.toLong()
                        }
                    }
                }
                // Only non-empty text that failed to parse shows the Persian example message; an
                // empty field goes on with a null cap.
                if (rawCap.isNotEmpty() && monthlyCapMicros == null) {
                    statusState!!.value = "عدد را درست بنویسید؛ مثل ۱۲٫۵."
                } else {
                    loadingState!!.value = true
                    statusState!!.value = null
                    // payload is the member JSONObject; callbackA and callbackB are the editing-id
                    // and saved-count states from the cap constructor.
                    scope!!.launch(
                        block = SetTeamMemberCap(
                            payload as JSONObject,
                            monthlyCapMicros,
                            repository!!,
                            callbackA as MutableState<Any?>,
                            callbackB as MutableState<Int>,
                            statusState as MutableState<String>,
                            loadingState,
                        ),
                    )
                }
            }
            else -> {
                // Any variant other than 0, 1 or 2 lands here, with payload, callbackA and
                // callbackB cast to String states for LoadingFlagJob.
                scope!!.launch(
                    block = LoadingFlagJob(
                        inputState!!,
                        statusState!!,
                        loadingState!!,
                        payload as MutableState<String>,
                        callbackA as MutableState<String>,
                        callbackB as MutableState<String>,
                        null,
                        repository!!,
                    ),
                )
            }
        }
    }

    /**
     * Variant 0, as the lock dialog's "remove password" calls it (ChangePasswordCallback in
     * PasswordSettingsDialog): the lock set to an empty password, with the current one checked.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        scope: CoroutineScope, busy: MutableState<*>, error: MutableState<*>, repository: RpcClient, conversationId: String,
        onSuccess: Function1<*, *>, onDone: () -> Unit, currentPassword: MutableState<*>,
    ) : this(
        0, scope, repository, busy as MutableState<Any?>, error as MutableState<String?>,
        currentPassword as MutableState<Boolean>, conversationId, onSuccess, onDone,
    )
}
