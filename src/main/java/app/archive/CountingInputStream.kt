/*
 * Wraps a stream and keeps a running count of bytes read or skipped, volatile so another thread
 * can poll it as progress.
 */
package app.archive

import java.io.FilterInputStream
import java.io.InputStream

class CountingInputStream(input: InputStream) : FilterInputStream(input) {
    @Volatile
    @JvmField
    var bytesRead: Long = 0

    override fun read(): Int {
        val r = super.read()
        // The end-of-stream value -1 is not counted.
        if (r >= 0) bytesRead++
        return r
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val r = super.read(buffer, offset, length)
        if (r > 0) bytesRead += r
        return r
    }

    /**
     * Marking is turned off, since a reset would re-read bytes already counted.
     */
    override fun markSupported() = false

    override fun skip(count: Long): Long {
        val r = super.skip(count)
        bytesRead += r
        return r
    }
}
