package sftp

import com.jcraft.jsch.ChannelSftp
import java.io.FilterOutputStream
import java.io.OutputStream

/** Writes one remote file; closing it completes the upload and closes the SFTP channel it owns. */
class UploadStream(private val channel: ChannelSftp, output: OutputStream) : FilterOutputStream(output) {
    override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)

    override fun close() {
        try {
            super.close()
        } finally {
            channel.disconnect()
        }
    }
}
