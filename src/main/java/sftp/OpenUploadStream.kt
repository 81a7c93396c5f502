/*
 * Opens a remote file for writing and pairs its channel with the output stream in an UploadStream,
 * delivered as a Result by a deferred lambda.
 */
package sftp

import com.jcraft.jsch.ChannelSftp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class OpenUploadStream(private val client: SftpFileSystem, private val remotePath: String) {
    suspend operator fun invoke(): suspend (CoroutineScope) -> Result<UploadStream> = {
        runCatching {
            val channel = client.mutex.withLock { client.getChannel() }
            try {
                // OVERWRITE replaces any existing remote file instead of appending or resuming.
                UploadStream(channel, channel.put(remotePath, ChannelSftp.OVERWRITE))
            } catch (e: Throwable) {
                // If put fails, no UploadStream owns the channel, so it is closed here before
                // rethrowing.
                runCatching { channel.disconnect() }
                throw e
            }
        }
    }
}
