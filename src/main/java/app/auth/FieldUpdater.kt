/*
 * Routes edits from form controls into Compose state: the kind picks the cast applied to the
 * incoming value, what is written to targetState, and how busyState is then reset. Kinds 6, 7 and
 * 9 to 13 add one key to a map held in targetState by replacing it with a new map. Kind 5 writes
 * only busyState, appending to a photo list, and any kind outside 0 to 18 falls to the Destination
 * branch. A value of the wrong type for the kind throws ClassCastException.
 */
package app.auth

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.assistant2.Destination
import app.chat.PhotoItem
import app.content.PickableModel
import app.lima.theme.DateFormatter
import app.ui.helpers.UiHelpers as StateSetters
import com.bumptech.glide.d_2
import java.io.File

// Shared (Any?) -> Unit updater for the auth and profile form fields;
// [kind] selects which field is written and what the second state is
// reset to.
internal class FieldUpdater(
    private val targetState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Keeps only digits and cuts to six, e.g. "12-34 567" becomes "123456".
                targetState.value = DateFormatter.toEnglishDigits(value as String).filter { char -> char.isDigit() }.take(6)
                busyState.value = null
            }
            // Kinds 1 through 4 behave identically: the raw text is stored and busyState is
            // cleared to null.
            1 -> {
                targetState.value = value as String
                busyState.value = null
            }
            2 -> {
                targetState.value = value as String
                busyState.value = null
            }
            3 -> {
                targetState.value = value as String
                busyState.value = null
            }
            4 -> {
                targetState.value = value as String
                busyState.value = null
            }
            5 -> {
                // Here targetState holds a captured File and busyState a photo list; a PhotoItem
                // from the file's URI is appended only when the value is true and a file exists,
                // otherwise nothing changes.
                val visible = value as Boolean
                val captured = targetState.value as File?
                if (visible && captured != null) {
                    @Suppress("UNCHECKED_CAST")
                    val currentPhotos = busyState.value as List<PhotoItem>
                    busyState.value = currentPhotos + PhotoItem(Uri.fromFile(captured))
                }
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                // Map plus pair returns a new map with fullName added or overwritten, e.g.
                // {email=a} becomes {email=a, fullName=b}, leaving the old map unchanged.
                targetState.value = currentSection + ("fullName" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                targetState.value = currentSection + ("email" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            8 -> {
                // Slashes survive the filter so separators are kept; take(10) applies to the
                // filtered text before digits are converted back with toPersianDigits.
                val digits = DateFormatter.toEnglishDigits(value as String).filter { char -> char.isDigit() || char == '/' }
                targetState.value = DateFormatter.toPersianDigits(digits.take(10))
                StateSetters.setFlag(busyState, false)
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                targetState.value = currentSection + ("gender" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                targetState.value = currentSection + ("province" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                targetState.value = currentSection + ("city" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                targetState.value = currentSection + ("occupation" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val currentSection = targetState.value as Map<String, String>
                targetState.value = currentSection + ("referralSource" to value as String)
                StateSetters.setFlag(busyState, false)
            }
            14 -> {
                targetState.value = value as String
                // Unlike kinds 1 to 4, busyState is reset to an empty string rather than null.
                busyState.value = ""
            }
            15 -> {
                targetState.value = value as String
                // Kinds 15 to 18 reset busyState to false.
                busyState.value = false
            }
            16 -> {
                // Longer input is truncated to 128 characters, not rejected.
                targetState.value = (value as String).take(128)
                busyState.value = false
            }
            17 -> {
                targetState.value = (value as String).take(128)
                busyState.value = false
            }
            18 -> {
                // Only the picked model's id is stored.
                targetState.value = (value as PickableModel).id
                busyState.value = false
            }
            else -> {
                // Any unlisted kind, negative ones included, expects a Destination; targetState is
                // set to false before busyState and the destination are passed to d_2.g.
                val next = value as Destination
                targetState.value = false
                d_2.g(busyState, next)
            }
        }
    }
}
