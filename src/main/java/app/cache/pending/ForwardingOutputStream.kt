package app.cache.pending

import java.io.FilterOutputStream
import java.io.OutputStream

/**
 * Output stream that passes bulk writes straight to the underlying stream.
 */
internal abstract class ForwardingOutputStream(output: OutputStream) : FilterOutputStream(output) {
    /**
     * FilterOutputStream's default bulk write goes through write(Int) one byte at a time. This
     * forwards the whole range in one call.
     */
    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        out.write(bytes, offset, length)
    }
}
