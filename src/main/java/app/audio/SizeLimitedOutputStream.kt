/*
 * Forwards array writes to a wrapped stream, counting their bytes and rejecting any that would
 * take the total beyond 128 MB.
 */
package app.audio

import app.cache.pending.ForwardingOutputStream
import java.io.IOException
import java.io.OutputStream

internal class SizeLimitedOutputStream(
    stream: OutputStream,
) : ForwardingOutputStream(stream) {

    var written: Long = 0L

    @Throws(IOException::class)
    override fun write(buffer: ByteArray, offset: Int, count: Int) {
        val size = count.toLong()
        // 128 MB limit
        if (written + size > 134217728L) {
            throw IllegalArgumentException("Choose an audio file smaller than 128 MB.".toString())
        }
        super.write(buffer, offset, count)
        // Counted only after the write succeeds.
        written += size
    }
}
