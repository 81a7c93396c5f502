/*
 * Builds a deferred stat of one path through SftpOperation mode 1, which lstats it and builds a
 * FileItem; errors give a failed Result.
 */
package sftp

import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

class LoadFileStat(private val client: SftpFileSystem, private val path: String) {
    suspend operator fun invoke(): suspend (CoroutineScope) -> Result<FileItem> = {
        runCatching { client.withSftp(SftpOperation(client, path, 1)) as FileItem }
    }
}
