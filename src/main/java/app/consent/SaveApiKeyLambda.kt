/*
 * Adapts an (id, content) callback: each call builds a MemoryAndPasswordTask from the inputs,
 * client and state s. It then passes the task, registry, logger, store and the string "memory" to
 * com.bumptech.glide.d_2.A.
 */
package app.consent

import app.chat.MemoryAndPasswordTask
import app.media2.RpcClient
import androidx.compose.runtime.MutableState
import Z.w_2
import u4.c_2

class SaveApiKeyLambda(
    private val client: RpcClient,
    private val s: MutableState<Any?>,
    private val registry: w_2,
    private val logger: c_2,
    private val store: MutableState<Any?>,
) : Function2<String, String, Unit> {
    override fun invoke(id: String, content: String) {
        com.bumptech.glide.d_2.A(registry, logger, store, "memory", MemoryAndPasswordTask(s, null, id, content, client))
    }
}
