/*
 * A single function object of one Any? argument that stands in for several separate lambdas. The
 * constructor stores three untyped slots and a case number, and invoke casts the slots and the
 * argument to whatever that case expects. The cases build a cleanup handle, save a search mode,
 * write a Markdown export to a picked Uri, forward picked items, toggle zoom, open a chat by id,
 * route chat events and store an auth token. Each case relies on the caller pairing the right slot
 * types with its case number; a mismatch fails with a ClassCastException when the callback is
 * invoked, not when it is built.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.assistant2.ChatKey
import app.assistant2.ChatNewKey
import app.assistant2.Destination
import app.events.ChatEvent
import app.util.UiHelpers
import com.dormetix.ai.MainActivity
import org.json.JSONObject

// Shared callback; caseIndex selects which behaviour runs.
internal class ChatCallback(
    private val primary: Any?,
    private val tertiary: Any?,
    private val secondary: Any?,
    private val caseIndex: Int
) : (Any?) -> Any? {
    /**
     * Builds case 5; the list state goes into the tertiary slot and the flag into secondary, the
     * reverse of the parameter order.
     */
    constructor(
        destination: Destination,
        secondary: MutableState<Boolean>,
        tertiary: MutableState<List<Destination>>
    ) : this(destination, tertiary, secondary, 5)

    /**
     * Builds case 3; the flag passed first lands in the secondary slot, which is the one case 3
     * clears.
     */
    constructor(
        secondary: MutableState<Boolean>,
        primary: MutableState<Boolean>,
        tertiary: ItemSink
    ) : this(primary, tertiary, secondary, 3)

    /**
     * Every case but 0 returns Unit; case 0 ignores its argument and returns a new CleanupHandle.
     */
    override fun invoke(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                return CleanupHandle(
                    primary as Context,
                    tertiary as VoiceRecorder,
                    secondary as MutableState<String?>
                )
            }
            1 -> {
                // The mode goes into the int state before it is persisted, so the UI sees it at
                // once while apply() writes the preference asynchronously.
                val mode = result as Int
                (tertiary as MutableIntState).intValue = mode
                // Only mode 1 clears the boolean state; other modes leave it as it was.
                if (mode == 1) {
                    (secondary as MutableState<Boolean>).value =
                        false
                }
                (primary as SharedPreferences)
                    .edit()
                    .putInt(
                        "search_mode_v2",
                        mode
                    )
                    .apply()
                return Unit
            }
            2 -> {
                val messages = tertiary as List<JSONObject>
                // A null Uri skips the export entirely and sets no message.
                val outUri = result as Uri?
                if (outUri != null) {
                    val r = runCatching {
                        val os = (primary as Context)
                            .contentResolver
                            .openOutputStream(outUri) ?: return@runCatching
                        // use closes the stream after the write, also when the write throws.
                        os.use {
                            ConversationExport.writeMarkdownExport(
                                messages,
                                it
                            )
                        }
                    }
                    // Any exception from opening or writing ends up here and sets the error
                    // message in the secondary state.
                    if (r.isFailure) {
                        (secondary as MutableState<String?>)
                            .value = "گفتگو ذخیره نشد."
                    }
                }
                return Unit
            }
            3 -> {
                val items = result as List<String>
                (secondary as MutableState<Boolean>).value = false
                (primary as MutableState<Boolean>).value = true
                // Items go to the sink one at a time in list order; an empty list still flips both
                // flags above.
                for (item in items) {
                    (tertiary as ItemSink)
                        .accept(item)
                }
                return Unit
            }
            4 -> {
                // Toggle the zoom between 1x and 2.5x.
                val should = primary as MutableFloatState
                // From 1x, or anything not above 1, this yields 2.5; from 2.5 it yields 1, and any
                // value above 1, such as 1.5, also goes back to 1.
                val next =
                    if (should.floatValue > 1f) 1f else 2.5f
                UiHelpers.applyZoomStep(
                    tertiary as (Any?) -> Any?,
                    should,
                    secondary as MutableState<String?>,
                    next,
                    0L
                )
                return Unit
            }
            5 -> {
                val id = result as String
                (secondary as MutableState<Boolean>).value =
                    false
                // Whether the current destination is a ChatNewKey decides which of the two helpers
                // receives the list state and ChatKey(id).
                if (primary is ChatNewKey)
                    com.bumptech.glide.d_2.h(
                        tertiary as MutableState<List<Destination>>,
                        ChatKey(id)
                    )
                else
                    com.bumptech.glide.d_2.g(
                        tertiary as MutableState<List<Destination>>,
                        ChatKey(id)
                    )
                return Unit
            }
            6 -> {
                val event = result as ChatEvent
                // Each event type goes to its own nullable handler; a null handler or an Idle
                // event does nothing.
                when (event) {
                    is ChatEvent.Primary -> {
                        (primary as ((ChatEvent.Primary) -> Unit)?)
                            ?.invoke(event)
                    }
                    is ChatEvent.Tertiary -> {
                        (tertiary as ((ChatEvent.Tertiary) -> Unit)?)
                            ?.invoke(event)
                    }
                    is ChatEvent.Secondary -> {
                        (secondary as ((ChatEvent.Secondary) -> Unit)?)
                            ?.invoke(event)
                    }
                    is ChatEvent.Idle -> {
                    }
                }
                return Unit
            }
            else -> {
                // Any case number other than 0 to 6 lands here. The token goes to the activity's
                // interceptor, the secondary state is cleared to null and the stored
                // signup_attribution preference is removed.
                val token = result as String
                (primary as MainActivity)
                    .authTokenInterceptor
                    .setToken(token)
                (secondary as MutableState<Any?>)
                    .value = null
                (tertiary as SharedPreferences)
                    .edit()
                    .remove(
                        "signup_attribution"
                    )
                    .apply()
                return Unit
            }
        }
    }
}
