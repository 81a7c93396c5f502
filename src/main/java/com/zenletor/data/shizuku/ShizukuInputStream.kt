/*
 * Reads a remote file through a pipe descriptor from a Shizuku read session, and at end of stream
 * checks that the byte count matches the size the session reports. Errors while opening the pipe
 * become IOException, so callers deal with one exception type. abort and close both just close the
 * local stream.
 */
package com.zenletor.data.shizuku

import android.os.ParcelFileDescriptor
import android.os.RemoteException
import app.cache.pending.AbortableStream
import java.io.IOException
import java.io.InputStream

internal class ShizukuInputStream(
    private val connection: ShizukuSession,
    private val session: ShizukuRead,
) : InputStream(), AbortableStream {
    private val stream: ParcelFileDescriptor.AutoCloseInputStream
    private var bytesRead = 0L
    private var eofReached = false

    init {
        val descriptor =
            try {
                session.openStream()
            } catch (error: RemoteException) {
                // RemoteException means the binder link to Shizuku is gone, so the message asks
                // for a new session.
                throw IOException("Shizuku disconnected. Start Shizuku and open a new session.", error)
            } catch (error: IllegalStateException) {
                throw IOException(error.message ?: "Shizuku operation failed", error)
            } catch (error: IllegalArgumentException) {
                throw IOException(error.message ?: "Invalid Shizuku request", error)
            } catch (error: SecurityException) {
                throw IOException(error.message ?: "Shizuku operation denied", error)
            }
        stream = ParcelFileDescriptor.AutoCloseInputStream(descriptor)
    }

    override fun read(): Int {
        // Goes through the array overload so counting and the end check still apply. The byte is
        // masked to 0..255, so a byte of -1 returns 255 rather than end of stream.
        val buffer = ByteArray(1)
        val result = read(buffer)
        return if (result < 0) -1 else buffer[0].toInt() and 0xFF
    }

    override fun read(
        buffer: ByteArray,
        offset: Int,
        length: Int,
    ): Int {
        val result = stream.read(buffer, offset, length)
        if (result < 0) {
            // Checked only at the first end of stream; later reads return -1 without asking again.
            // For example, a reported size of 1,000 with 990 bytes read throws on that first -1.
            if (!eofReached) {
                eofReached = true
                // Compare the bytes received with the count reported by the service.
                val expected: Long = ShizukuSession.callRemote { session.size }
                if (expected != bytesRead) {
                    throw IOException("Shizuku read ended early")
                }
            }
        } else {
            bytesRead += result.toLong()
        }
        return result
    }

    override fun available(): Int = stream.available()

    override fun abort() {
        stream.close()
    }

    override fun close() {
        stream.close()
    }
}
