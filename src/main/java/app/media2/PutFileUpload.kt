package app.media2

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

/** Uploads [file] with PUT to [url], which must be HTTPS on the same host as the API. */
internal suspend fun PutFileUpload(url: String, filesApi: RpcClient, file: File, contentType: String) {
    val uploadUrl = url.toHttpUrl()
    // Rejects plain HTTP and any host other than the API's, so the file is never sent elsewhere.
    require(uploadUrl.isHttps && uploadUrl.host == filesApi.baseUrl.toHttpUrl().host) { "نشانی آپلود معتبر نیست" }
    val request = Request.Builder().url(uploadUrl).put(file.asRequestBody(contentType.toMediaType())).build()
    filesApi.http.newCall(request).awaitCall().use { response ->
        if (!response.isSuccessful) throw IOException("آپلود فایل انجام نشد (${response.code})")
    }
}
