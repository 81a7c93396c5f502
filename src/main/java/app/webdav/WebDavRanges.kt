package app.webdav

import okhttp3.Response
import java.io.IOException

/** Content-Range reading for the WebDAV "bytes=0-0" range probe (MappingFunction kind 9). */
object WebDavRanges {
    /** The Content-Range a 416 carries for an empty resource. */
    val emptyRangePattern = Regex("""bytes \*/0""")

    private val rangePattern = Regex("""bytes (\d+)-(\d+)/(\d+)""")

    /** Bytes [start]..[end] (inclusive) of a resource of [total] bytes. */
    data class ContentRange(val start: Long, val end: Long, val total: Long)

    fun parseContentRange(value: String?): ContentRange {
        val match = value?.let { rangePattern.matchEntire(it.trim()) }
            ?: throw IllegalArgumentException("WebDAV server sent an unusable Content-Range: $value")
        val (start, end, total) = match.destructured
        return ContentRange(start.toLong(), end.toLong(), total.toLong())
    }

    /** Up to [count] bytes of the body; fewer when the body ends first. */
    fun readBytes(response: Response, count: Int): ByteArray {
        val input = (response.body ?: throw IOException("Empty reply")).byteStream()
        val bytes = ByteArray(count)
        var read = 0
        while (read < count) {
            val n = input.read(bytes, read, count - read)
            if (n < 0) break
            read += n
        }
        return bytes.copyOf(read)
    }
}
