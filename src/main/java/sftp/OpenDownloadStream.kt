/*
 * Opens a remote file for reading and pairs its channel with the input stream in a DownloadStream,
 * delivered as a Result by a deferred lambda.
 */
package sftp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class OpenDownloadStream(private val client: SftpFileSystem, private val remotePath: String) {
    suspend operator fun invoke(): suspend (CoroutineScope) -> Result<DownloadStream> = {
        runCatching {
            val channel = client.mutex.withLock { client.getChannel() }
            try {
                DownloadStream(channel, channel.get(remotePath))
            } catch (e: Throwable) {
                // If get fails, no DownloadStream owns the channel, so it is closed here before
                // rethrowing.
                runCatching { channel.disconnect() }
                throw e
            }
        }
    }
}
