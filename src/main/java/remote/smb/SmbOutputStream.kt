package remote.smb

import app.cache.pending.AbortableStream
import java.io.FilterOutputStream
import java.io.OutputStream

/** Owns its handle: closing the stream completes the write and releases the handle. */
class SmbOutputStream(private val handle: SmbFileHandle, output: OutputStream) : FilterOutputStream(output), AbortableStream {
    private var closed = false

    override fun write(b: ByteArray, off: Int, len: Int) {
        handle.touch()
        out.write(b, off, len)
    }

    override fun abort() = handle.abort()

    override fun close() {
        if (closed) return
        closed = true
        handle.touch()
        handle.use { super.close() }
    }
}
