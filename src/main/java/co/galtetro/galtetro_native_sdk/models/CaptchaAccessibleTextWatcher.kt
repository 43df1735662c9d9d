/*
 * Speaks short TalkBack cues after each edit of the EditText by comparing the new text with the
 * text it last recorded. It reports a shrink as the deletion message. When the text grows, it
 * reads the finished word or a right-to-left character.
 */
package co.galtetro.galtetro_native_sdk.models

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.accessibility.AccessibilityManager
import android.widget.EditText

// Announces deletions, finished words and right-to-left characters to TalkBack users while typing
class CaptchaAccessibleTextWatcher(context: Context, private val editText: EditText, private val deleteAnnouncement : String = "Deleted", private val minIntervalMs : Long = 120L) : TextWatcher {
    private val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    /**
     * Only a deletion announcement sets this, so the minIntervalMs quiet window always follows a
     * deletion.
     */
    private var lastAnnounceTime = 0L
    /**
     * This is not updated when afterTextChanged returns early, so the next edit is compared
     * against this older text.
     */
    private var lastText = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun isTalkBackEnabled(): Boolean {
        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
    }

    private fun announceLastWord(s: String) {
        // For example, "ab  cd " trims and splits to ["ab","cd"], so "cd" is spoken; blank text
        // yields [""], which the isNotEmpty check skips.
        val words = s.trim().split(Regex("\\s+"))
        words.lastOrNull()?.let {
            if (it.isNotEmpty()) {
                editText.announceForAccessibility(it)
            }
        }
    }

    private fun isRtlChar(c: Char): Boolean {
        // Only the R and AL bidi classes count, so digits, spaces and neutral marks return false
        // even inside Arabic text.
        val dir = Character.getDirectionality(c)
        return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
    }

    override fun afterTextChanged(s: Editable?) {
        if (!isTalkBackEnabled()) return
        if (s == null) return
        val now = SystemClock.elapsedRealtime()
        if (now - lastAnnounceTime < minIntervalMs) return
        val currentText = s.toString()
        if (currentText == lastText) return
        when {
            // Only lengths are compared, so a same-length replacement announces nothing but still
            // becomes lastText.
            currentText.length < lastText.length -> {
                editText.announceForAccessibility(deleteAnnouncement)
                lastAnnounceTime = now
            }
            currentText.length > lastText.length -> {
                // This is the last character of the whole text, not the one just typed, when the
                // insertion happens mid-text.
                val lastChar = currentText.last()
                when {
                    lastChar.isWhitespace() -> announceLastWord(currentText)
                    isRtlChar(lastChar) -> editText.announceForAccessibility(lastChar.toString())
                }
            }
        }
        lastText = currentText
    }
}
