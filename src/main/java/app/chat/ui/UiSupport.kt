package app.chat.ui

import app.media2.RpcClient
import java.util.Base64
import org.json.JSONObject

/** The support attachments' content, as the ticket screens fetch it. */
object UiSupport {
    /** The bytes of attachment [attachmentId] (SupportService/GetAttachment, sent as Base64). */
    suspend fun downloadAttachment(api: RpcClient, attachmentId: String): ByteArray =
        Base64.getDecoder().decode(api.callWithRetry("/lima.chat.v1.SupportService/GetAttachment", JSONObject().put("attachmentId", attachmentId)).optString("data"))

    /** [downloadAttachment] under the name the image preview calls it by. */
    suspend fun fetchAttachment(api: RpcClient, attachmentId: String): ByteArray = downloadAttachment(api, attachmentId)
}
