package media

import okhttp3.Response
import webdav2.PlaybackMetadata
import webdav2.WebDavSession
import java.io.IOException

/**
 * Reads the reply to the "bytes=0-0" probe: 206 "bytes 0-0/N" gives N, 416 with the range of an empty
 * file gives 0, and a 200 without range support its Content-Length.
 */
class MetadataReader(private val source: WebDavSession) : (Response) -> PlaybackMetadata {
    override fun invoke(response: Response): PlaybackMetadata {
        val range = response.header("Content-Range")
        val length = when (response.code) {
            206 -> range?.let { RANGE.matchEntire(it)?.groupValues?.get(1)?.toLongOrNull() }
            416 -> if (range != null && EMPTY.matches(range)) 0L else null
            200 -> response.body?.contentLength()?.takeIf { it >= 0L }
            else -> throw IOException("WebDAV probe failed: HTTP ${response.code}")
        } ?: throw IOException("WebDAV probe gave no length")
        return PlaybackMetadata(length)
    }

    private companion object {
        val RANGE = Regex("""bytes 0-0/(\d+)""")
        val EMPTY = Regex("""bytes \*/0""")
    }
}
