/*
 * Buffers written bytes in a local temp file and uploads them as a single HTTP PUT when the stream
 * is closed. Every write and the close check both the global AbortSignal and this stream's own
 * cancelled flag, so an abort from another thread stops further writes, cancels any upload in
 * flight and deletes the temp file. The abort handle is registered when the stream is constructed
 * and is released only in close.
 */
package webdav2

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import app.cache.pending.AbortSignal
import app.cache.pending.AbortableStream
import app.cache.pending.ForwardingOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

internal class WebDavUploadStream(
    private val tempFile: File,
    private val client: WebDavClient,
    private val remotePath: String,
    private val httpClient: OkHttpClient,
    stream: FileOutputStream,
) : ForwardingOutputStream(stream), AbortableStream {

    /**
     * Volatile so that abort, running on another thread, sees the call that close has just
     * published.
     */
    @Volatile
    private var activeCall: Call? = null
    private val closed = AtomicBoolean(false)
    private val cancelled = AtomicBoolean(false)
    /**
     * Registered when the stream is built so that an abort can reach it before close has run.
     */
    private val abortHandle = AbortSignal.register(::abort)

    override fun write(b: Int) {
        checkCancelled()
        super.write(b)
    }

    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        checkCancelled()
        super.write(buffer, offset, length)
    }

    override fun abort() {
        cancelled.set(true)
        activeCall?.cancel()
        // Errors from closing a stream that is already closed are ignored.
        runCatching { out.close() }
        tempFile.delete()
    }

    private fun checkCancelled() {
        AbortSignal.checkTransferCancelled()
        if (cancelled.get()) throw CancellationException("Transfer cancelled")
    }

    override fun close() {
        // Only the first close uploads, and any later call only reports a cancellation.
        if (!closed.compareAndSet(false, true)) {
            checkCancelled()
            return
        }
        try {
            // Flushes and closes the temp file before it becomes the request body.
            super.close()
            checkCancelled()
            val request = Request.Builder()
                .url(client.buildUrl(remotePath))
                .put(tempFile.asRequestBody("application/octet-stream".toMediaType()))
                .build()
            val call = httpClient.newCall(request)
            activeCall = call
            // Checked again after the call is published, because an abort that ran just before
            // could not have cancelled it.
            checkCancelled()
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("WebDAV upload failed: HTTP ${response.code}")
                }
            }
            checkCancelled()
        } catch (throwable: Throwable) {
            // A cancellation takes precedence over the original failure.
            checkCancelled()
            throw throwable
        } finally {
            activeCall = null
            abortHandle.close()
            // Runs on success, failure and cancellation alike, so the temp file never outlives
            // close.
            tempFile.delete()
        }
    }
}
