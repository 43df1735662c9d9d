/*
 * A two-argument callback that dispatches on `kind` around one shared state. Kind 0 writes a
 * page-progress text into the state. Kind 1 calls the function stored in the state with a restored
 * list of messages. Any other kind builds a video or image generation screen from a prompt and
 * passes it, with the state, to `d_2.g`.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ModelCapability
import app.assistant2.StudioImageKey as ImageGenerationScreen
import app.assistant2.Destination as Screen
import app.assistant2.StudioVideoKey as VideoGenerationScreen

class UiCallbacks(val state: MutableState<Any?>, val kind: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // PDF reading progress
            0 -> {
                // Both arguments must be Ints, and each goes through `d_2.h0` before being placed
                // in the text.
                val current = p1 as Int
                val total = p2 as Int
                state.value =
                    "خواندن PDF: صفحه\u0654 ${com.bumptech.glide.d_2.h0(current)} از ${com.bumptech.glide.d_2.h0(total)}"
                return Unit
            }

            // hands the restored queue to the callback held in the state
            1 -> {
                val error = p1 as Throwable
                @Suppress("UNCHECKED_CAST")
                val restoredQueue = p2 as List<String>
                // The state must hold a function that takes a List<String>. The Throwable argument
                // is not passed on.
                @Suppress("UNCHECKED_CAST") (state.value as (List<String>) -> Any?).invoke(restoredQueue)
                return Unit
            }

            else -> {
                val capability = p1 as ModelCapability
                val prompt = p2 as String
                val screen: Screen =
                    if (capability == ModelCapability.VIDEO) {
                        VideoGenerationScreen(prompt)
                    } else {
                        ImageGenerationScreen(prompt)
                    }
                com.bumptech.glide.d_2.g(state, screen)
                return Unit
            }
        }
    }
}
