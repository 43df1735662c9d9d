/*
 * Holds the resumable state of a suspended ChatConversation.streamWithRetry call. Its fields keep
 * values across the suspension. invokeSuspend records the resumed result and then calls that
 * function again on outer, passing null arguments and this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Suspension state of [ChatConversation.streamWithRetry]. */
internal class SpeechSessionContinuation(
    @JvmField val outer: ChatConversation,
    completion: ContinuationImpl
        ) : ContinuationImpl(completion) {
    @JvmField var owner: ChatConversation? = null
    @JvmField var result: Any? = null
    @JvmField var callback: ((Any?) -> Unit)? = null
    @JvmField var sessionId: String? = null
    @JvmField var payload: JSONObject? = null
    @JvmField var state: Ref.ObjectRef<Any?>? = null
    @JvmField var label: Int = 0
    @JvmField var data: Any? = null
    @JvmField var resumeFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.data = result
        // Bit 31 is ORed in on every resume, and any bits already set are kept.
        resumeFlags = resumeFlags or (1 shl 31)
        @Suppress("UNCHECKED_CAST")
        return (ChatConversation::streamWithRetry as (ChatConversation, String?, JSONObject?, Any?, ContinuationImpl) -> Any?)(outer, null, null, null, this)
    }
}
