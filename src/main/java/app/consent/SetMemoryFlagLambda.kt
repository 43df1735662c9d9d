/*
 * Turns a single untyped value into one of three tasks, selected by variant, and passes each task
 * to com.bumptech.glide.d_2.A with the sink, logger, store and a setting name. Variants 0 and
 * other values expect a Boolean and build a SetPreferenceAction. Variant 1 expects a String and
 * builds a ShareTokenTask.
 */
package app.consent

import app.chat.ShareTokenTask
import app.media2.RpcClient
import androidx.compose.runtime.MutableState
import Z.w_2
import u4.c_2

class SetMemoryFlagLambda(
    private val variant: Int,
    private val scope: MutableState<Any?>,
    private val store: MutableState<Any?>,
    private val sink: w_2,
    private val logger: c_2,
    private val service: RpcClient,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Variants 0 and 1 act on the "memory" setting, any other on "ads".
        when (variant) {
            0 -> {
                // The cast throws ClassCastException if a non-Boolean arrives for this variant;
                // nothing here catches it.
                val enabled = value as Boolean
                com.bumptech.glide.d_2.A(sink, logger, store, "memory", SetPreferenceAction(service, enabled, scope, null, 1))
            }
            1 -> {
                val content = value as String
                com.bumptech.glide.d_2.A(sink, logger, store, "memory", ShareTokenTask(service, content, scope, null, 2))
            }
            else -> {
                val enabled = value as Boolean
                // Same action type as variant 0, but the setting name is "ads" and the last
                // argument is 0 instead of 1.
                com.bumptech.glide.d_2.A(sink, logger, store, "ads", SetPreferenceAction(service, enabled, scope, null, 0))
            }
        }
    }
}
