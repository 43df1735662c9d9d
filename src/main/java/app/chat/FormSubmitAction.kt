/*
 * Wraps three form-submit handlers in one zero-argument function object whose behaviour is fixed
 * by which public constructor built it. Each constructor stores its arguments into the same
 * generic fields along with a kind number. invoke switches on that number and casts the fields
 * back to the types that constructor stored. Kind 0 raises loading, clears the error and launches
 * SetConversationLockCoroutine. Kind 1 builds a diff of edited profile fields plus a validated
 * birth date and launches ProfileUpdater, and kind 2 hands everything to startLoading.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.chat

import android.icu.util.Calendar
import android.icu.util.GregorianCalendar
import android.icu.util.TimeZone
import android.icu.util.ULocale
import androidx.compose.runtime.MutableState
import app.account.ProfileUpdater
import app.lima.theme.DateFormatter
import app.lima.theme.toPersianDate
import app.media.SaveCapabilityInput
import androidx.compose.material3.SheetState
import app.media.startLoading
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * Fields are reused across kinds, so their names fit only some cases: for kind 1, loadingState
 * carries the typed date text, resultState the saving flag and callback the editing flag. For kind
 * 2, source is the sheet and callback is the scope. The constructor is private so only the three
 * secondary constructors can set kind, which keeps the unchecked casts in invoke in line with what
 * was stored.
 */
internal class FormSubmitAction private constructor(
    private val kind: Int,
    private val state: MutableState<*>,
    private val apiClient: RpcClient,
    private val source: Any?,
    private val data: Any?,
    private val loadingState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val callback: Any?,
    private val resultState: MutableState<*>,
    private val extra: Any?,
) : () -> Unit {
    /**
     * Builds kind 2; the scope goes into callback and the sheet into source, and extra must hold a
     * String? state because invoke casts it that way.
     */
    constructor(
        sheet: SheetState,
        state: MutableState<*>,
        loadingState: MutableState<*>,
        errorState: MutableState<*>,
        resultState: MutableState<*>,
        extra: MutableState<*>,
        data: String,
        scope: CoroutineScope,
        apiClient: RpcClient,
    ) : this(
        kind = 2,
        state = state,
        apiClient = apiClient,
        source = sheet,
        data = data,
        loadingState = loadingState,
        errorState = errorState,
        callback = scope,
        resultState = resultState,
        extra = extra,
    )

    /**
     * Builds kind 0; onDone is kept in extra and passed on together with callback to the launched
     * coroutine.
     */
    constructor(
        state: MutableState<*>,
        scope: CoroutineScope,
        loadingState: MutableState<*>,
        errorState: MutableState<*>,
        apiClient: RpcClient,
        data: String,
        callback: Function1<*, *>,
        onDone: () -> Unit,
        resultState: MutableState<*>,
    ) : this(
        kind = 0,
        state = state,
        apiClient = apiClient,
        source = scope,
        data = data,
        loadingState = loadingState,
        errorState = errorState,
        callback = callback,
        resultState = resultState,
        extra = onDone,
    )

    /**
     * Builds kind 1; data is the saved profile map that edits are compared against, and
     * loadingState must hold the birth date exactly as typed.
     */
    constructor(
        data: Map<String, *>,
        scope: CoroutineScope,
        state: MutableState<*>,
        loadingState: MutableState<*>,
        errorState: MutableState<*>,
        resultState: MutableState<*>,
        editingState: MutableState<*>,
        apiClient: RpcClient,
        onSave: () -> Unit,
    ) : this(
        kind = 1,
        state = state,
        apiClient = apiClient,
        source = scope,
        data = data,
        loadingState = loadingState,
        errorState = errorState,
        callback = editingState,
        resultState = resultState,
        extra = onSave,
    )

    override fun invoke() {
        // Any kind other than 0 or 1 takes the else branch, and only kind 2 is ever constructed
        // for it.
        when (kind) {
            0 -> {
                val value = (state as MutableState<String>).value
                val body = data as String
                val loading = loadingState as MutableState<Boolean>
                val error = errorState as MutableState<String?>
                // Loading is raised and any old error cleared before launching, and the coroutine
                // receives both states.
                loading.value = true
                error.value = null
                (source as CoroutineScope).launch(
                    block = SetConversationLockCoroutine(
                        apiClient,
                        body,
                        value,
                        callback as (Any?) -> Unit,
                        extra as () -> Unit,
                        resultState as MutableState<Boolean>,
                        error,
                        loading,
                        null,
                    ),
                )
            }
            1 -> {
                // Collects only fields whose edited value differs from the saved one; a key
                // missing from the saved map counts as changed because the lookup returns null.
                val value = JSONObject()
                val profileFields = data as Map<String, String>
                (state as MutableState<Map<String, String>>).value.forEach { (key, v) ->
                    if (v != profileFields[key]) {
                        value.put(key, v)
                    }
                }
                val typedDate = (loadingState as MutableState<String>).value
                // The saved birth date is compared in its Persian display form, so an untouched
                // field sends no date at all.
                val previous = DateFormatter.toPersianDate(profileFields["birthDate"].orEmpty())
                val error = errorState as MutableState<String?>
                if (typedDate != previous) {
                    // Digits go through toEnglishDigits before matching, since Java's \d matches
                    // only ASCII digits and toInt needs them too.
                    val normalized = DateFormatter.toEnglishDigits(typedDate.trim())
                    // find takes the first year/month/day run anywhere in the text, so 1370/1/5
                    // and 1370/01/05 both match.
                    val match = Regex("(\\d{4})/(\\d{1,2})/(\\d{1,2})").find(normalized)
                    var parsedDate: String? = null
                    if (match != null) {
                        val year = match.groupValues[1].toInt()
                        val month = match.groupValues[2].toInt()
                        val day = match.groupValues[3].toInt()
                        // This only rejects obvious junk; day 31 in a 30-day month passes here and
                        // is caught by the calendar check below.
                        if (month in 1..12 && day in 1..31) {
                            // An exception from the ICU calls also yields null through getOrNull
                            // and ends in the same error path.
                            parsedDate = runCatching {
                                val persian = Calendar.getInstance(
                                    TimeZone.getTimeZone("Asia/Tehran"),
                                    ULocale("fa_IR@calendar=persian"),
                                )
                                // clear resets the time fields so the instant is midnight Tehran
                                // time on that date, keeping the Gregorian conversion on the same
                                // day.
                                persian.clear()
                                persian.set(year, month - 1, day)
                                // the calendar rolls invalid dates over, so a changed field means the date was invalid
                                if (persian.get(Calendar.YEAR) != year ||
                                    persian.get(Calendar.MONTH) + 1 != month ||
                                    persian.get(Calendar.DAY_OF_MONTH) != day
                                ) {
                                    // Example: 1370/07/31 rolls to 1370/08/01 because month 7 has
                                    // 30 days, so the month differs and null is returned.
                                    return@runCatching null
                                }
                                val gregorian = GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"))
                                // Copying the instant into a Gregorian calendar in the same zone
                                // converts the date; 1370/01/01 becomes 1991-03-21.
                                gregorian.timeInMillis = persian.timeInMillis
                                // Locale.ROOT keeps ASCII digits in the output whatever the device
                                // locale.
                                String.format(
                                    Locale.ROOT,
                                    "%04d-%02d-%02d",
                                    gregorian.get(Calendar.YEAR),
                                    gregorian.get(Calendar.MONTH) + 1,
                                    gregorian.get(Calendar.DAY_OF_MONTH),
                                )
                            }.getOrNull()
                        }
                    }
                    // An invalid date aborts the whole save: the error is shown and no other
                    // changed field is sent.
                    if (parsedDate == null) {
                        error.value = "تاریخ تولد را درست وارد کنید، مثل ۱۳۷۰/۰۱/۰۱."
                        return
                    }
                    value.put("birthDate", parsedDate)
                }
                // With no differences nothing is launched and no state changes.
                if (value.length() != 0) {
                    val saving = resultState as MutableState<Boolean>
                    saving.value = true
                    error.value = null
                    val editing = callback as MutableState<Boolean>
                    // Editing mode is left before the request runs; ProfileUpdater receives the
                    // editing, error and saving states.
                    editing.value = false
                    (source as CoroutineScope).launch(
                        block = ProfileUpdater(apiClient, value, extra as () -> Unit, editing, error, saving, null),
                    )
                }
            }
            else -> startLoading(
                callback as CoroutineScope,
                resultState as MutableState<Boolean>,
                extra as MutableState<String?>,
                SaveCapabilityInput(state, apiClient, source as SheetState, data as String, loadingState, errorState, null),
            )
        }
    }
}
