package app.ftp.connection

import org.apache.commons.net.ftp.FTPClient
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream

/** An upload in progress: closing it completes the file and frees the control connection. */
class FtpWriteStream(private val client: FTPClient, output: OutputStream, private val path: String) : FilterOutputStream(output) {
    /** Runs once after the stream is closed (FtpFileSource frees its connection lock there). */
    var onClose: (() -> Unit)? = null
    private var closed = false

    override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)

    override fun close() {
        if (closed) return
        closed = true
        try {
            super.close()
            if (!client.completePendingCommand()) throw IOException("Failed to write: $path")
        } finally {
            onClose?.invoke()
        }
    }
}
