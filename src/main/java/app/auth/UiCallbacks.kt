/*
 * Packs many unrelated one-argument callbacks into one class. Each branch casts both p1 and target
 * to the types it expects, so a kind paired with the wrong objects throws ClassCastException.
 * Kinds 0 to 8 have their own branches, and every other kind compares cookies.
 */
package app.auth

import P.i
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.h
import app.billing.SearchState
import app.chat.ChatConversation
import app.chat.TextToSpeechController
import app.media.GalleryWork
import okhttp3.Cookie
import app.retry.RetryState
import app.touch.EffectDisposer as FlagDisposable
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

/**
 * Single-argument callbacks sharing one class: [kind] selects the behaviour and
 * [target] is the captured object, cast at use according to [kind].
 */
class UiCallbacks(private val kind: Int, private val target: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            p1 as DisposableEffectScope
            FlagDisposable(1, target as AtomicBoolean)
        }
        1 -> {
            // Scans messages from newest to oldest and returns the first assistant message whose
            // id is not in the given set, or null when none is new.
            val originalHashes = p1 as Set<String>
            (target as ChatConversation).messages.asReversed().firstOrNull {
                it.optString("role") == "ROLE_ASSISTANT" && !originalHashes.contains(it.optString("id"))
            }
        }
        2 -> {
            val rest = p1 as List<String>
            val controller = target as TextToSpeechController
            val messageId = controller.currentMessageId.value as String

            // Pauses and clears the current id before speaking, so speak starts from a reset
            // state; the remaining text parts are joined with single spaces.
            controller.paused.value = true
            controller.setCurrentMessageId("")
            controller.speak(messageId, rest.joinToString(" "))
            Unit
        }
        // Returns the key of the gallery item at the given index; an index out of range throws.
        3 -> (target as List<GalleryWork>)[p1 as Int].key()
        4 -> {
            (target as MutableIntState).i(p1 as Int)
            Unit
        }
        5 -> {
            val url = p1 as String
            // Opens the URL in whatever app handles ACTION_VIEW; startActivity throws
            // ActivityNotFoundException when no app can handle it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            (target as Context).startActivity(intent)
            Unit
        }
        6 -> {
            (target as SearchState).query.value = p1 as String
            Unit
        }
        7 -> {
            // Only the type of the exception is checked; any IOException marks the retry state as
            // failed.
            p1 as IOException
            (target as RetryState).failed = true
            Unit
        }
        8 -> {
            val it = p1 as GraphicsLayerScope
            // Above 90 the angle snaps to 180, otherwise 0; for example 120 gives 180, and exactly
            // 90 gives 0.
            val angle = if (((target as State<*>).value as Number).toFloat() > 90f) 180f else 0f
            it.h(angle)
            Unit
        }
        else -> {
            val it = p1 as Cookie
            // Matches cookies by name only and returns a Boolean.
            it.name == (target as Cookie).name
        }
    }
}
