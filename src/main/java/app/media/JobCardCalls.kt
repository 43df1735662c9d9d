package app.media

import androidx.compose.runtime.Composer
import app.media2.RpcClient
import app.ui.helpers.composeIn
import org.json.JSONObject

/** [JobCard] in the compiled form the chat's message rows call it by (the Composer, flags and defaults passed by hand). */
fun JobCard(
    api: RpcClient, job: JSONObject, playing: Boolean, onOpen: () -> Unit, onCancel: (() -> Unit)?, onRetry: (() -> Unit)?,
    onDelete: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int,
) = composeIn(composer) { JobCard(api, job, playing, onOpen, onCancel, onRetry, onDelete) }
