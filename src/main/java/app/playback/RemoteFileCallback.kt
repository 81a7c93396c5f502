/*
 * Serves reads of a proxy file descriptor from a remote playback entry. The size comes from the
 * entry; each read checks the handle, clamps the range to the buffer and the file, and fetches it
 * with one ranged request on the entry's source. Errors become errno codes: EINVAL for negative
 * arguments, EBADF once the handle is closed or onOpen() is false, and EIO for any fetch failure
 * or oversized reply.
 */
package app.playback

import android.os.ProxyFileDescriptorCallback
import android.system.ErrnoException
import android.system.OsConstants
import webdav2.ReadRequest

internal class RemoteFileCallback(
    private val holder: PlaybackHandle,
    private val resources: PlaybackLease
) : ProxyFileDescriptorCallback() {
    override fun onGetSize(): Long = holder.entry.size

    override fun onRead(offset: Long, size: Int, data: ByteArray): Int {
        if (offset < 0L || size < 0) throw ErrnoException("onRead", OsConstants.EINVAL)
        if (holder.closed.get() || !holder.onOpen()) throw ErrnoException("onRead", OsConstants.EBADF)
        if (size == 0 || data.isEmpty()) return 0
        // Example: size 4096, buffer 8192, entry size 10000, offset 8000 gives min(4096, min(8192,
        // 2000)) = 2000.
        val size = minOf(size.toLong(), minOf(data.size.toLong(), holder.entry.size - offset)).toInt()
        if (offset >= holder.entry.size) return 0
        val source = holder.entry.source
        val bytes = runCatching {
            val length = source.contentLength
                ?: throw IllegalStateException("WebDAV source must be probed before reading")
            require(offset >= 0L) { "Read offset must not be negative" }
            require(size > 0) { "Read byte count must be positive" }
            require(offset < length) { "Read offset is beyond end of file" }
            // Last byte of the requested range, clamped to the end of the file.
            val end = minOf(length - 1L, Math.addExact(offset, size - 1L))
            val count = Math.toIntExact(end - offset + 1L)
            source.execute(source.rangeRequest(offset, end), ReadRequest(source, offset, end, length, count))
        }.getOrElse {
            throw ErrnoException("onRead", OsConstants.EIO)
        }
        // A reply longer than requested is an I/O error, not copied.
        if (bytes.size > size) throw ErrnoException("onRead", OsConstants.EIO)
        bytes.copyInto(data, endIndex = bytes.size)
        return bytes.size
    }

    override fun onRelease() {
        // finally closes the lease even when closing the handle throws.
        try {
            holder.close()
        } finally {
            resources.close()
        }
    }
}
