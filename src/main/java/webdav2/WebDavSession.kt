package webdav2

import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** The source a playback entry reads from: one WebDAV resource, read by HTTP range requests. */
typealias PlaybackSource = WebDavSession

/**
 * One WebDAV resource opened for playback. [contentLength] is known after the first probe; close
 * cancels running requests and refuses new ones.
 */
class WebDavSession(
    private val httpClient: OkHttpClient,
    private val baseUrl: HttpUrl,
    private val credentials: String?,
) : Closeable {
    @Volatile
    var contentLength: Long? = null

    @Volatile
    private var closed = false
    private val calls = ConcurrentHashMap.newKeySet<Call>()

    /** GET of the bytes start..end (both inclusive). */
    fun rangeRequest(start: Long, end: Long): Request = Request.Builder()
        .url(baseUrl)
        .header("Range", "bytes=$start-$end")
        .apply { if (credentials != null) header("Authorization", credentials) }
        .build()

    fun <T> execute(request: Request, handler: (Response) -> T): T {
        if (closed) throw IOException("Playback source is closed")
        val call = httpClient.newCall(request)
        calls.add(call)
        try {
            if (closed) call.cancel()
            return call.execute().use(handler)
        } finally {
            calls.remove(call)
        }
    }

    override fun close() {
        closed = true
        calls.forEach { it.cancel() }
        httpClient.connectionPool.evictAll()
    }
}

/** What the 0-0 range probe tells about a resource. */
data class PlaybackMetadata(val contentLength: Long) {
    val size: Long get() = contentLength
}

/** Reads the reply to a range request for offset..end of a resource of [length] bytes: [count] bytes. */
class ReadRequest(
    private val source: WebDavSession,
    private val offset: Long,
    private val end: Long,
    private val length: Long,
    private val count: Int,
) : (Response) -> ByteArray {
    override fun invoke(response: Response): ByteArray {
        val body = response.body ?: throw IOException("Empty reply")
        when (response.code) {
            // A server without ranges sends the whole file; only a read from the start can use it.
            200 -> if (offset != 0L) throw IOException("The server does not support ranges")
            206 -> {
                val range = response.header("Content-Range")
                if (range != "bytes $offset-$end/$length") throw IOException("Unexpected range: $range")
            }
            else -> throw IOException("Range read failed: HTTP ${response.code}")
        }
        val bytes = ByteArray(count)
        val input = body.byteStream()
        var read = 0
        while (read < count) {
            val n = input.read(bytes, read, count - read)
            if (n < 0) throw IOException("Reply ended after $read of $count bytes")
            read += n
        }
        return bytes
    }
}
