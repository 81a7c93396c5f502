package sftp

import com.jcraft.jsch.ChannelSftp
import java.io.FilterInputStream
import java.io.InputStream

/** Reads one remote file; closing it closes the SFTP channel that the stream owns. */
class DownloadStream(private val channel: ChannelSftp, input: InputStream) : FilterInputStream(input) {
    override fun close() {
        try {
            super.close()
        } finally {
            channel.disconnect()
        }
    }
}
