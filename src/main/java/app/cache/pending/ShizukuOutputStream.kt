/*
 * Presents two write paths as one OutputStream, picked by mode. Mode 1 writes to a descriptor
 * opened from a ShizukuWrite and commits that write inside the session on close. Mode 0 forwards
 * bytes to a TransferStream and, once finished, deletes the path held in session through the
 * repository's shell. The four fields are reused by each mode, so every cast only holds for its
 * own mode, and the closed flag turns a repeated close, or a close after abort, into a no-op.
 */
package app.cache.pending

import android.os.ParcelFileDescriptor
import android.os.RemoteException
import com.zenletor.data.shizuku.ShizukuSession
import com.zenletor.data.shizuku.ShizukuWrite
import java.io.Closeable
import java.io.IOException
import java.io.OutputStream

/**
 * Output stream that either writes through a Shizuku file descriptor or wraps a transfer stream
 * and runs a cleanup script once it is finished.
 */
class ShizukuOutputStream private constructor(
    private val mode: Int,
    private val session: Any,
    private val transfer: Closeable,
    private val stream: Closeable,
) : OutputStream(), AbortableStream {
    /**
     * In mode 1 the session slot holds the ShizukuWrite and the transfer slot holds the session.
     * The sink is opened eagerly, so construction fails at once when Shizuku cannot open it.
     */
    constructor(connection: ShizukuSession, write: ShizukuWrite) : this(
        mode = 1,
        transfer = connection,
        session = write,
        stream = kotlin.run {
            try {
                // Remote, state, argument and security failures are rethrown as IOException,
                // keeping their message where one exists, so callers see a single stream error
                // type.
                val descriptor = try {
                    write.openSink()
                } catch (exception: RemoteException) {
                    throw IOException("Shizuku disconnected. Start Shizuku and open a new session.", exception)
                } catch (exception: IllegalStateException) {
                    throw IOException(exception.message ?: "Shizuku operation failed", exception)
                } catch (exception: IllegalArgumentException) {
                    throw IOException(exception.message ?: "Invalid Shizuku request", exception)
                } catch (exception: SecurityException) {
                    throw IOException(exception.message ?: "Shizuku operation denied", exception)
                }
                ParcelFileDescriptor.AutoCloseOutputStream(descriptor)
            } catch (throwable: Throwable) {
                // Release the pending write when its sink cannot be opened.
                kotlin.runCatching { write.abort() }
                throw throwable
            }
        },
    )

    /**
     * In mode 0 the repository goes in the stream slot and the cleanup path in session, which is a
     * different layout from mode 1.
     */
    constructor(repository: FileRepository, transferStream: TransferStream, cleanupScript: String) : this(
        mode = 0,
        stream = repository,
        transfer = transferStream,
        session = cleanupScript,
    )

    private var closed = false

    override fun write(b: Int) {
        when (mode) {
            0 -> (transfer as TransferStream).write(b)
            else -> (stream as ParcelFileDescriptor.AutoCloseOutputStream).write(b)
        }
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        when (mode) {
            0 -> (transfer as TransferStream).write(b, off, len)
            else -> (stream as ParcelFileDescriptor.AutoCloseOutputStream).write(b, off, len)
        }
    }

    override fun abort() {
        when (mode) {
            0 -> {
                // Marking the stream closed first means a later close returns at once instead of
                // finishing the aborted transfer.
                closed = true
                (transfer as AbortableStream).abort()
                runCleanupScript()
            }
            else -> {
                closed = true
                runCatching { (stream as ParcelFileDescriptor.AutoCloseOutputStream).close() }
                runCatching { (session as ShizukuWrite).abort() }
            }
        }
    }

    fun runCleanupScript() {
        val localConnection = (stream as FileRepository).shell
        // Deletion failures are swallowed, so a cleanup error does not mask the outcome of close
        // or abort.
        runCatching { RemoteOps.deleteFile(localConnection, session as String) }
    }

    override fun close() {
        when (mode) {
            0 -> {
                val localTransfer = transfer as TransferStream
                if (closed) return
                closed = true
                try {
                    // A cancelled transfer throws here, which aborts the stream instead of closing
                    // it normally; the cleanup in finally runs either way.
                    AbortSignal.checkTransferCancelled()
                    localTransfer.close()
                } catch (throwable: Throwable) {
                    (localTransfer as AbortableStream).abort()
                    throw throwable
                } finally {
                    runCleanupScript()
                }
            }
            else -> {
                val localStream = stream as ParcelFileDescriptor.AutoCloseOutputStream
                if (closed) return
                closed = true
                try {
                    AbortSignal.checkTransferCancelled()
                    // The descriptor is closed before the commit so that every written byte
                    // reaches the sink first. If closing or committing throws, the write is
                    // aborted and the error is rethrown.
                    localStream.close()
                    (transfer as ShizukuSession).execute {
                        (session as ShizukuWrite).commit()
                    }
                } catch (throwable: Throwable) {
                    runCatching { localStream.close() }
                    runCatching { (session as ShizukuWrite).abort() }
                    throw throwable
                }
            }
        }
    }
}
