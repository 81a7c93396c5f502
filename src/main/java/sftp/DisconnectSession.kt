/*
 * Disconnects the shared session under the client mutex, ignores disconnect errors, and always
 * clears the reference.
 */
package sftp

import kotlinx.coroutines.sync.withLock

class DisconnectSession(private val client: SftpFileSystem) {
    suspend operator fun invoke() {
        client.mutex.withLock {
            runCatching { client.session?.disconnect() }
            client.session = null
        }
    }
}
