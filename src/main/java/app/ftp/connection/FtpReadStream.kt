package app.ftp.connection

import org.apache.commons.net.ftp.FTPClient
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/** A download in progress: closing it ends the transfer and frees the control connection. */
class FtpReadStream(private val client: FTPClient, input: InputStream, private val path: String) : FilterInputStream(input) {
    /** Runs once after the stream is closed (FtpFileSource frees its connection lock there). */
    var onClose: (() -> Unit)? = null
    private var closed = false

    override fun close() {
        if (closed) return
        closed = true
        try {
            super.close()
            if (!client.completePendingCommand()) throw IOException("Failed to read: $path")
        } finally {
            onClose?.invoke()
        }
    }
}
