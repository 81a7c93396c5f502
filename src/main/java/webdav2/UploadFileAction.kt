/*
 * Uploads a stream to a WebDAV path with one HTTP PUT through the client's OkHttp client,
 * reporting progress through UploadRequestBody and failing the Result on any error.
 */
package webdav2

import app.cache.pending.AbortSignal
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import okhttp3.Credentials
import okhttp3.Request

internal class UploadFileAction(
    private val client: WebDavClient,
    private val path: String,
    private val length: Long?,
    private val stream: InputStream,
    private val progressPath: String,
    private val progressListener: ProgressListener
) {

    suspend operator fun CoroutineScope.invoke(): Result<Unit> = runCatching {
        client.initClient()
        val connection = client.connection
        val requestBody = UploadRequestBody(length, stream, progressPath, progressListener)
        val requestBuilder = Request.Builder().url(client.buildUrl(path))
        // Basic auth is added only when a username is set, so an empty username sends no
        // Authorization header.
        if (connection.username.isNotEmpty()) {
            requestBuilder.header(
                "Authorization",
                Credentials.basic(connection.username, connection.password)
            )
        }
        val request = requestBuilder.put(requestBody).build()
        val call = client.client!!.newCall(request)

        // Cancels the HTTP call if the upload is aborted while it runs
        AbortSignal.register(call::cancel).use {
            // execute blocks until the response arrives; the inner use closes the response, and
            // the outer use closes the abort registration once the call is done.
            call.execute().use { response ->
                if (!response.isSuccessful)
                    throw IOException("WebDAV upload failed: HTTP ${response.code}")
            }
        }
    }
}
