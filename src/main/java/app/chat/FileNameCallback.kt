/*
 * Two-argument callback. Kind 0 stores an id/title pair and opens a save launcher with a Markdown
 * file name built from the title. Any other kind writes a Long into one of two refs, chosen by an
 * Int.
 */
package app.chat

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import java.util.regex.Pattern

class FileNameCallback(
    private val callback: Any?,
    private val kind: Int,
    private val state: Any?
) : Function2<Any?, Any?, Unit> {
    override fun invoke(a: Any?, b: Any?) {
        when (kind) {
            // 0 = Markdown save
            0 -> {
                val id = a as String
                val title = b as String
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<Pair<String, String>?>).value = Pair(id, title)
                // Backslash, slash, colon, *, ?, quote, <, >, | and newline become spaces before
                // trimming. For example, "a/b: c" becomes "a b  c".
                val safeName = o4.k_2.e1(
                    60,
                    Pattern.compile("[\\\\/:*?\"<>|\\n]")
                        .matcher(title)
                        .replaceAll(" ")
                        .trim()
                ).ifEmpty { "گفتگو" }
                // The name always ends in ".md", including the default name used for an empty
                // title.
                @Suppress("UNCHECKED_CAST")
                (callback as ActivityResultLauncher<String>).launch("$safeName.md")
            }
            // otherwise the first argument picks which ref receives the value
            else -> {
                val promptId = a as Int
                val finalPromptId = b as Long
                // Prompt ids other than 1 and 2 are ignored.
                when (promptId) {
                    1 -> (callback as Ref.LongRef).element = finalPromptId
                    2 -> (state as Ref.LongRef).element = finalPromptId
                }
            }
        }
    }
}
