/*
 * Builds a deferred delete: the returned lambda runs SftpOperation mode 0 and turns any exception
 * into a failed Result.
 */
package sftp

import kotlinx.coroutines.CoroutineScope

class DeletePath(private val client: SftpFileSystem, private val path: String) {
    suspend operator fun invoke(): suspend (CoroutineScope) -> Result<Unit> = {
        runCatching {
            client.withSftp(SftpOperation(path, client))
            Unit
        }
    }
}
