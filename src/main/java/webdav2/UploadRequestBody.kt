/*
 * Streams an InputStream as an octet-stream request body, copying it through
 * FileDownloader.copyStreams so that progress for progressPath reaches the listener.
 */
package webdav2

import app.cache.pending.FileDownloader
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

internal class UploadRequestBody(
    private val contentLength: Long?,
    private val stream: InputStream,
    private val progressPath: String,
    private val progressListener: ProgressListener
) : RequestBody() {

    /**
     * A null length becomes -1, which OkHttp reads as an unknown length.
     */
    override fun contentLength(): Long = contentLength ?: -1L
    override fun contentType(): MediaType = "application/octet-stream".toMediaType()
    /**
     * One-shot because the stream can be read only once, so OkHttp must not write this body a
     * second time.
     */
    override fun isOneShot(): Boolean = true

    override fun writeTo(sink: BufferedSink) {
        FileDownloader.copyStreams(
            input = stream,
            output = sink.outputStream(),
            path = progressPath,
            total = contentLength,
            onProgress = progressListener
        )
    }
}
